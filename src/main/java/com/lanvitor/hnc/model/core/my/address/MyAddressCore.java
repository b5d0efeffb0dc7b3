/*
 * Loads the current user's delivery addresses and deletes one by id. Both requests post a
 * {"parameter":{...}} body through HttpCollect with this object as callback, and onCallBack hands
 * the reply by request code to the list parser or the delete parser. Results go to asycToMain only
 * when coder.type is 0. Errors and every other outcome post nothing, since onCallError is empty.
 */
package com.lanvitor.hnc.model.core.my.address;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.my.addrss.MyAddress;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAddressCore extends BaseCore implements HttpCollect.INetCallBack{
	
	/**
	 * Each code is attached to its HttpCollect request, checked against callId in onCallBack and
	 * passed first to asycToMain.
	 */
	public static final int MYADDRESSLIST_CODE = 82;
	public static final int MYDELETEADDRESSLIST_CODE = 83;

	public static String myaddresslist = "/Myself/MyAddressList";
	public static String mydeleteaddress = "/Myself/DeleteAddress";

	public MyAddressCore(Context context) {
		super(context);
	}
	public MyAddressCore(Context context,IAsycExcuter excuter) {
		super(context,excuter);
	}
	/**
	 * 请求收货地址列表
	 */
	public void myaddressList(){
		try {
			JSONObject jsonObj = null;
			JSONObject json = null;
			jsonObj = new JSONObject();
			json = new JSONObject();
			// Unlike deleteAddress, the user id here comes from the application rather than from
			// the caller.
			json.put("userId", HncApplication.getInstance().getCurrentUserId());
			jsonObj.put("parameter", json);
			HttpCollect ht = new HttpCollect(getContext(),myaddresslist,MYADDRESSLIST_CODE, jsonObj, this);
			ht.post();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 删除收货地址
	 * @param userId
	 * @param addressId
	 */
	public void deleteAddress(String userId,String addressId){
		try {
			JSONObject jsonObj = null;
			JSONObject json = null;
			jsonObj = new JSONObject();
			json = new JSONObject();
			// Here the caller supplies the user id, unlike myaddressList.
			json.put("userId",userId);
			json.put("addressId",addressId);
			jsonObj.put("parameter", json);
			HttpCollect ht = new HttpCollect(getContext(),mydeleteaddress,MYDELETEADDRESSLIST_CODE, jsonObj, this);
			// The reply carries the address id back as its "tag".
			ht.setTag(addressId);
			ht.post();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Failures of either request are dropped with no log and no call to asycToMain.
	 */
	@Override
	public void onCallError(Throwable ex, int errCode, String errStr) {

	}

	@Override
	public void onCallBack(JSONObject result, int callId) {
		if (result != null && !"".equals(result)) {
			if(callId == MYADDRESSLIST_CODE){
				try {
					parseMyaddresskistJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(callId == MYDELETEADDRESSLIST_CODE){
				try {
					mydeleteaddressJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 解析删除地址结果
	 * @param result
	 */
	private void mydeleteaddressJson(JSONObject result) {
		try {
			if(result.has("coder")){
				JSONObject jsoncoder = new JSONObject(result.getString("coder"));
				if(jsoncoder.has("type")){
					int Errcode = jsoncoder.getInt("type");
					// The posted id is read from the reply's "tag" key, not from the request; if
					// that key is absent getString throws and the success is only printed.
					if(Errcode==0){
						// Success posts the id, the path and the deleted address id.
						asycToMain(MYDELETEADDRESSLIST_CODE,mydeleteaddress,result.getString("tag"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void parseMyaddresskistJson(JSONObject result) {
		try {
			if(result.has("coder")){
				JSONObject jsoncoder = new JSONObject(result.getString("coder"));
				if(jsoncoder.has("type")){
					int Errcode = jsoncoder.getInt("type");
					if(Errcode==0){
						if(result.has("datas")){
							// A reply with type 0 but no datas posts nothing, so the caller cannot
							// tell it from a failure.
							JSONArray jsondatas = result.getJSONArray("datas"); 
							List<MyAddress> myAddresses = parseMyaddreArrays(jsondatas);
							asycToMain(MYADDRESSLIST_CODE,myaddresslist,myAddresses);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private List<MyAddress> parseMyaddreArrays(JSONArray datas) {
		List<MyAddress> myAddresses = new ArrayList<MyAddress>();
		if(datas != null){
			try {
				if(datas.length()>0){
					// Each object element yields one address, even one with no known keys; a
					// non-object element ends the loop, and the entries before it are still
					// returned.
					for(int i = 0;i<datas.length();i++){
						JSONObject json_g = datas.getJSONObject(i);
						MyAddress mysel = getmyaddress(json_g);
						if(mysel != null){
							myAddresses.add(mysel);
						}
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myAddresses;
	}
	private MyAddress getmyaddress(JSONObject jsonObject) {
		MyAddress address =new MyAddress();
		try {
			// All keys are optional and read as strings, so isDefault is kept as text, not as a
			// boolean.
			if(jsonObject.has("receiverAddressId")){
				address.setReceiverAddressId(jsonObject.getString("receiverAddressId"));
			}
			if(jsonObject.has("receiverName")){
				address.setReceiverName(jsonObject.getString("receiverName"));
			}
			if(jsonObject.has("receiverMobile")){
				address.setReceiverMobile(jsonObject.getString("receiverMobile"));
			}
			if(jsonObject.has("receiverAddress")){
				address.setReceiverAddress(jsonObject.getString("receiverAddress"));
			}
			if(jsonObject.has("receiverArea")){
				address.setReceiverArea(jsonObject.getString("receiverArea"));
			}
			if(jsonObject.has("receiverDetaileAddress")){
				address.setReceiverDetaileAddress(jsonObject.getString("receiverDetaileAddress"));
			}
			if(jsonObject.has("isDefault")){
				address.setIsDefault(jsonObject.getString("isDefault"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return address;
	}
	

}
