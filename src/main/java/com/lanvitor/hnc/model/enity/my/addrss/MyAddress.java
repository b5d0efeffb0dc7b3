/*
 * Bean for one address. Every value is kept as a String, from the id to the default flag, and each
 * sits behind a plain getter and setter with no checks.
 */
package com.lanvitor.hnc.model.enity.my.addrss;

import java.io.Serializable;

/**
 * One delivery address. Serializable so it can be handed to the edit screen in a Bundle;
 * isDefault is "1" for the default address.
 */
public class MyAddress implements Serializable {

    /**
     * The id is text, so compare ids with equals, not ==.
     */
    private String receiverAddressId;

    private String receiverName;

    private String receiverMobile;

    /**
     * Address, area and detailed address are three separate strings; this class never joins or
     * checks them.
     */
    private String receiverAddress;

    private String receiverArea;

    private String receiverDetaileAddress;

    private String isDefault;

    public String getReceiverAddressId() {
        return receiverAddressId;
    }

    public void setReceiverAddressId(String receiverAddressId) {
        this.receiverAddressId = receiverAddressId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverArea() {
        return receiverArea;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public String getReceiverDetaileAddress() {
        return receiverDetaileAddress;
    }

    public void setReceiverDetaileAddress(String receiverDetaileAddress) {
        this.receiverDetaileAddress = receiverDetaileAddress;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * A default check compares text: "1".equals(getIsDefault()) is true only for "1", and false
     * for null or "0".
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
