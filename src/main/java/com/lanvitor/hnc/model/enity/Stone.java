/*
 * Bean holding device and app details for a user behaviour record, all as strings: carrier, phone
 * number, model, system name and version, network, battery, resolution, region, device name, push
 * token, and app name with version. Every field is private with a plain getter and setter pair.
 * There is no constructor, so each value is null until its setter runs.
 */
package com.lanvitor.hnc.model.enity;

/**
 * description：原石类，用于用户产生行为记录
 */
public class Stone {

    /**
     * 设备识别码
     */
    private String device_token;

    /**
     * 运营商（运营商名称）
     */
    private String CarrierName;

    /**
     * 手机号码（本机）
     */
    private String PhoneNumbera;

    /**
     * 设备型号
     */
    private String device_model;

    /**
     * 操作系统
     */
    private String device_systemName;

    /**
     * 网络（本机）
     */
    private String device_network;

    /**
     * 电池电量
     */
    private String device_battery;

    /**
     * 设备识别码
     */
    private String device_identifier;

    /**
     * 操作系统版本
     */
    private String device_systemVersion;

    /**
     * 分辨率（宽，高）
     */
    private String Width_height;

    /**
     * 区域
     */
    private String device_localizedModel;

    /**
     * 设备名称
     */
    private String device_name;

    /**
     * 友盟推送token
     */
    private String device_UmengToken;
    /**
     *  app name & version
     */
    private String AppName_Version;

    /**
     * The push-token getter and its setter are split, with setDevice_UmengToken placed after
     * getCarrierName; both touch only device_UmengToken.
     */
    public String getDevice_UmengToken() {
        return device_UmengToken;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Accessors follow JavaBeans naming, so a mapper going through them sees carrierName, while
     * one reading fields sees CarrierName.
     */
    public String getCarrierName() {
        return CarrierName;
    }

    public void setDevice_UmengToken(String device_UmengToken) {
        this.device_UmengToken = device_UmengToken;
    }

    public void setCarrierName(String carrierName) {
        CarrierName = carrierName;
    }

    /**
     * Through these accessors the property is named phoneNumbera, matching the field's spelling.
     */
    public String getPhoneNumbera() {
        return PhoneNumbera;
    }

    public void setPhoneNumbera(String phoneNumbera) {
        PhoneNumbera = phoneNumbera;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_systemName() {
        return device_systemName;
    }

    public void setDevice_systemName(String device_systemName) {
        this.device_systemName = device_systemName;
    }

    public String getDevice_network() {
        return device_network;
    }

    public void setDevice_network(String device_network) {
        this.device_network = device_network;
    }

    /**
     * Battery level is held as a string, so any number format is left to whoever sets it.
     */
    public String getDevice_battery() {
        return device_battery;
    }

    public void setDevice_battery(String device_battery) {
        this.device_battery = device_battery;
    }

    /**
     * This field is separate from device_token despite the same field comment; the two are set and
     * read independently.
     */
    public String getDevice_identifier() {
        return device_identifier;
    }

    public void setDevice_identifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    public String getDevice_systemVersion() {
        return device_systemVersion;
    }

    public void setDevice_systemVersion(String device_systemVersion) {
        this.device_systemVersion = device_systemVersion;
    }

    /**
     * Resolution is one string for width and height together; nothing here splits or checks it.
     */
    public String getWidth_height() {
        return Width_height;
    }

    public void setWidth_height(String width_height) {
        Width_height = width_height;
    }

    public String getDevice_localizedModel() {
        return device_localizedModel;
    }

    public void setDevice_localizedModel(String device_localizedModel) {
        this.device_localizedModel = device_localizedModel;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * Through these accessors the property is named appName_Version.
     */
    public String getAppName_Version() {
        return AppName_Version;
    }

    public void setAppName_Version(String appName_Version) {
        AppName_Version = appName_Version;
    }
}
