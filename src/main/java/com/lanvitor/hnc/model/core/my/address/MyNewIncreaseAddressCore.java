/*
 * Posts a delivery address for the current user and reports success to the caller by code alone.
 * myaddress builds {"parameter":{...}} with the user id, the optional receiverAddressId and the
 * five given values, then posts it with this object as callback. onCallBack passes a reply with
 * the matching code to parseMyAddressJson, which calls asycToMain with only the code and path when
 * coder.type is 0.
 */
package com.lanvitor.hnc.model.core.my.address;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import org.json.JSONObject;

/**
 * Sends a new or edited delivery address. Success is reported without any data.
 */
public class MyNewIncreaseAddressCore extends BaseCore implements HttpCollect.INetCallBack{
		
		public static final int MYADDRESS_CODE = 85;

		public static String myaddress = "/Myself/Address";
		/** Set by the edit screen, so the server updates that address instead of adding one. */
		public String receiverAddressId;

		public MyNewIncreaseAddressCore(Context context) {
			super(context);
		}
		public MyNewIncreaseAddressCore(Context context,IAsycExcuter excuter) {
			super(context,excuter);
		}
		/**
		 * 新增收货地址
		 * @param name
		 * @param mobile
		 * @param area
		 * @param address
		 * @param isDefault
		 */
		public void myaddress(String name,String mobile,String area,String address,String isDefault){
			try {
				JSONObject jsonObj = null;
				JSONObject json = null;
				jsonObj = new JSONObject();
				json = new JSONObject();
				// isDefault is sent as the string passed in.
				json.put("userId", HncApplication.getInstance().getCurrentUserId());
				// The key is only included when the field is non-null, so leaving it null omits it
				// from the body; the field stays set on this instance for later calls.
				if (receiverAddressId != null) json.put("receiverAddressId", receiverAddressId);
				json.put("receiverName",name);
				json.put("receiverMobile",mobile);
				json.put("receiverArea",area);
				json.put("receiverDetaileAddress",address);
				json.put("isDefault",isDefault );
				jsonObj.put("parameter", json);
				HttpCollect ht = new HttpCollect(getContext(),myaddress,MYADDRESS_CODE, jsonObj, this);
				ht.post();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		/**
		 * Network errors are ignored entirely, so the caller is never told that a save failed.
		 */
		@Override
		public void onCallError(Throwable ex, int errCode, String errStr) {

		}

		@Override
		public void onCallBack(JSONObject result, int callId) {
			if (result != null && !"".equals(result)) {
				if(callId == MYADDRESS_CODE){
					try {
						parseMyAddressJson(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void parseMyAddressJson(JSONObject result) {
			try {
				if(result.has("coder")){
					// A non-zero type or a parse error posts nothing, so the caller cannot tell a
					// rejected save from one that never got a reply.
					JSONObject jsoncoder = new JSONObject(result.getString("coder"));
					if(jsoncoder.has("type")){
						int Errcode = jsoncoder.getInt("type");
						if(Errcode==0){
							asycToMain(MYADDRESS_CODE,myaddress);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		

	
}
