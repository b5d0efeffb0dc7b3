/*
 * Store account bean for the logged-in user: user and store ids, store name, links, logo, phone,
 * notice, location id, validity and warning day counts, an availability flag, pay state, and the
 * message list and shop addresses. Fields are private and reached through getter and setter pairs,
 * or set all at once through the full constructor.
 */
package com.lanvitor.hnc.model.enity.login;

public class UserByAPP {

	/**
	 * user id
	 */
	private int User_id;
	/**
	 * 商家ID
	 */
	private int Store_id;
	/**
	 * 商家名称
	 */
	private String Store_name;
	/**
	 * 私信链接地址
	 */
	private String Store_url;
	/**
	 * logo地址
	 */
	private String Store_logo;
	/**
	 * 联系方式
	 */
	private String Phone_Number;
	/**
	 * 公告
	 */
	private String StoreNotice;
	/**
	 * 商家地址ID
	 */
	private int location_id;
	/**
	 * 商家有效期
	 */
	private int AvailableDays;
	/**
	 * 商家警告时间
	 */
	private int WarnDays;
	/**
	 * 是否可以查看业务
	 */
	private boolean IsAvailable;
	/**
	 * 是否开通到店支付//0 为开通  1审核通过， 其他为未开通
	 */
	private int PayState;
	/**
	 * 私信列表地址
	 */
	private String MesgListUrl;
	/**
	 * 商城地址
	 */
	private String MyShopUrl;
	
	/**
	 * Through accessors a mapper sees names such as user_id and store_id, while reading fields
	 * directly gives User_id and Store_id.
	 */
	public int getUser_id() {
		return User_id;
	}

	public void setUser_id(int user_id) {
		User_id = user_id;
	}

	public int getStore_id() {
		return Store_id;
	}

	public void setStore_id(int store_id) {
		Store_id = store_id;
	}

	public String getStore_name() {
		return Store_name;
	}

	public void setStore_name(String store_name) {
		Store_name = store_name;
	}

	public String getStore_url() {
		return Store_url;
	}

	public void setStore_url(String store_url) {
		Store_url = store_url;
	}

	public String getStore_logo() {
		return Store_logo;
	}

	public void setStore_logo(String store_logo) {
		Store_logo = store_logo;
	}

	public String getPhone_Number() {
		return Phone_Number;
	}

	public void setPhone_Number(String phone_Number) {
		Phone_Number = phone_Number;
	}

	public String getStoreNotice() {
		return StoreNotice;
	}

	public void setStoreNotice(String storeNotice) {
		StoreNotice = storeNotice;
	}

	public int getLocation_id() {
		return location_id;
	}

	public void setLocation_id(int location_id) {
		this.location_id = location_id;
	}

	/**
	 * Day counts are stored as given; nothing here compares AvailableDays with WarnDays.
	 */
	public int getAvailableDays() {
		return AvailableDays;
	}

	public void setAvailableDays(int availableDays) {
		AvailableDays = availableDays;
	}

	public int getWarnDays() {
		return WarnDays;
	}

	public void setWarnDays(int warnDays) {
		WarnDays = warnDays;
	}

	/**
	 * JavaBeans reads this boolean getter as the property isAvailable.
	 */
	public boolean isIsAvailable() {
		return IsAvailable;
	}

	public void setIsAvailable(boolean isAvailable) {
		IsAvailable = isAvailable;
	}

	public int getPayState() {
		return PayState;
	}

	public void setPayState(int payState) {
		PayState = payState;
	}

	public String getMesgListUrl() {
		return MesgListUrl;
	}

	public void setMesgListUrl(String mesgListUrl) {
		MesgListUrl = mesgListUrl;
	}

	public String getMyShopUrl() {
		return MyShopUrl;
	}

	public void setMyShopUrl(String myShopUrl) {
		MyShopUrl = myShopUrl;
	}

	/**
	 * Leaves ints at 0, IsAvailable false and strings null until setters run.
	 */
	public UserByAPP() {
		
	}
	
	/**
	 * Arguments are assigned in declaration order. Several ints and several strings sit next to
	 * each other, such as location_id, availableDays and warnDays, so swapped arguments compile
	 * without error.
	 */
	public UserByAPP(int user_id, int store_id, String store_name,
			String store_url, String store_logo, String phone_number,
			String store_notice, int location_id, int availableDays,
			int warnDays, boolean isAvailable, int payState,
			String mesgListUrl, String myShopUrl) {
		User_id = user_id;
		Store_id = store_id;
		Store_name = store_name;
		Store_url = store_url;
		Store_logo = store_logo;
		Phone_Number = phone_number;
		StoreNotice = store_notice;
		this.location_id = location_id;
		AvailableDays = availableDays;
		WarnDays = warnDays;
		IsAvailable = isAvailable;
		PayState = payState;
		MesgListUrl = mesgListUrl;
		MyShopUrl = myShopUrl;
	}

}
