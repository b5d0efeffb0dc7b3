/*
 * Fetches the current user's profile and feature-module list over HTTP and turns the replies into
 * model objects. myselfInfo and myselfModel each post {"parameter":{"userId":...}} with their own
 * request code and this object as callback, and onCallBack routes the reply by that code to the
 * matching parser. A parser calls asycToMain only when coder.type is 0 and a datas key exists.
 * Otherwise nothing reaches the caller, whether the cause is an error callback, a non-zero type, a
 * missing key or a caught exception.
 */
package com.lanvitor.hnc.model.core.my;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.my.MySelfModule;
import com.lanvitor.hnc.model.enity.my.MyselfInfo;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCore extends BaseCore implements HttpCollect.INetCallBack {

	/**
	 * Each code goes to HttpCollect with its request, is matched against callId in onCallBack, and
	 * is the first argument of asycToMain for that request's result.
	 */
	public static final int MYSELFINFO_CODE = 80;
	public static final int MYSELFMODEL_CODE = 81;

	public static String myselfmodel = "/Myself/MyselfModel";
	public static String myselfinfo = "/Myself/MyselfInfo";
	private String myself = "Myself";

	public MyCore(Context context) {
		super(context);
	}
	public MyCore(Context context,IAsycExcuter ase) {
		super(context,ase);
	}
	/**
	 * 请求当前用户的个人信息
	 */
	public void myselfInfo(){
		try {
			JSONObject json = null;
			JSONObject json_c =null;
			json = new JSONObject();
			json_c =new JSONObject();
			// The user id is read from the application at call time and wrapped as
			// {"parameter":{"userId":id}}, the same body myselfModel sends.
			json_c.put("userId", HncApplication.getInstance().getCurrentUserId());
			json.put("parameter", json_c);
			// Any exception while building the body or posting is only printed, so the caller then
			// gets no result at all.
			HttpCollect ht = new HttpCollect(getContext(),myselfinfo,MYSELFINFO_CODE, json, this);
			ht.post();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 请求当前用户的功能模块列表
	 */
	public void myselfModel(){
		try {
			JSONObject json = null;
			JSONObject json_c = null;
			json = new JSONObject();
			json_c = new JSONObject();
			json_c.put("userId", HncApplication.getInstance().getCurrentUserId());
			json.put("parameter", json_c);
			HttpCollect ht = new HttpCollect(getContext(),myselfmodel,MYSELFMODEL_CODE, json, this);
			ht.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCallError(Throwable ex, int errCode, String errStr) {
		// Errors are only logged and nothing reaches asycToMain, so a caller waiting on either
		// request hears nothing on failure.
		if (ex != null) {
			ex.printStackTrace();
		}

	}
	@Override
	public void onCallBack(JSONObject json, int callId) {
		if (json != null && !"".equals(json)) {
			if(callId == MYSELFINFO_CODE){
				try {
					parseMySelfinfoJson(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(callId == MYSELFMODEL_CODE){
				try {
					parseMySelfmodelJson(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * 解析功能模块列表
	 * 
	 * @param json
	 */
	private void parseMySelfmodelJson(JSONObject json) {
		try {
			if(json.has("coder")){
				// coder is fetched as a string and parsed again, which accepts it whether the
				// server sends a nested object or JSON text; type 0 is the only success value.
				JSONObject jsoncoder = new JSONObject(json.getString("coder"));
				if(jsoncoder.has("type")){
					int Errcode = jsoncoder.getInt("type");
					if(Errcode==0){
						if(json.has("datas")){
							// datas must be an array here. For example
							// {"coder":{"type":0},"datas":[{"name":"A","count":"3"}]} yields a
							// one-entry list with name "A", count "3" and other fields unset.
							JSONArray jsondatas = json.getJSONArray("datas"); 
							List<MySelfModule> mymoudles = parseMySelfmodelArrays(jsondatas);
							asycToMain(MYSELFMODEL_CODE,myselfinfo,mymoudles);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public List<MySelfModule> parseMySelfmodelArrays(JSONArray json){
		List<MySelfModule> myselfmodule = new ArrayList<MySelfModule>();
		if(json != null){
			try {
				if(json.length()>0){
					// getmyselfmodule always returns an object, so each element adds one entry; a
					// non-object element throws and ends the loop with the entries parsed so far,
					// and null input gives an empty list.
					for(int i = 0;i<json.length();i++){
						JSONObject json_g = json.getJSONObject(i);
						MySelfModule mysel = getmyselfmodule(json_g);
						if(mysel != null){
							myselfmodule.add(mysel);
						}
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myselfmodule;
	}
	private MySelfModule getmyselfmodule(JSONObject json){
		// Every key is optional and read as a string; if a read throws, fields set before it keep
		// their values and the rest stay at the model's defaults.
		MySelfModule mySelfModule = new MySelfModule();
		try {
			if(json.has("name")){
				mySelfModule.setName(json.getString("name"));
			}
			if(json.has("type")){
				mySelfModule.setType(json.getString("type"));
			}
			if(json.has("gotoURL")){
				mySelfModule.setGotoURL(json.getString("gotoURL"));
			}
			if(json.has("icon")){
				mySelfModule.setIcon(json.getString("icon"));
			}
			if(json.has("count")){
				mySelfModule.setCount(json.getString("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mySelfModule;
	}
	/**
	 * 解析个人信息
	 * 
	 * @param json
	 */
	private void parseMySelfinfoJson(JSONObject json) {
		// Both results start as empty objects, so when userBasicInfo or totalOrderModel is missing
		// the caller still receives a non-null but empty value for it.
		MySelfModule myselfmo = new MySelfModule();
		MyselfInfo myselfinfo = new MyselfInfo();
		try {
			if(json.has("coder")){
				JSONObject jsoncoder = new JSONObject(json.getString("coder"));
				if(jsoncoder.has("type")){
					int Errcode = jsoncoder.getInt("type");
					if(Errcode==0){
						if(json.has("datas")){
							JSONObject jsondatas = new JSONObject(json.getString("datas"));
							if(jsondatas.has("userBasicInfo")){
								JSONObject userInfo = new JSONObject(jsondatas.getString("userBasicInfo"));
								myselfinfo = parseMySelfUserInfo(userInfo);
							}
							if(jsondatas.has("totalOrderModel")){
								JSONObject userInfo = new JSONObject(jsondatas.getString("totalOrderModel"));
								myselfmo = getmyselfmodule(userInfo);
							}
							// The class name is needed because the local variable myselfinfo hides
							// the static path of the same name.
							asycToMain(MYSELFINFO_CODE,MyCore.myselfinfo,myselfinfo,myselfmo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The five order counts use getInt, which accepts a number or a numeric string; a non-numeric
	 * value throws and leaves it and every later field unset, while earlier fields are kept.
	 */
	public MyselfInfo parseMySelfUserInfo(JSONObject json) {
		MyselfInfo myinfo = new MyselfInfo();
		try {
			if(json.has("nickName")){
				myinfo.setNickName(json.getString("nickName"));
			}
			if(json.has("userIcon")){
				myinfo.setUserIcon(json.getString("userIcon"));
			}
			if(json.has("grade")){
				myinfo.setGrade(json.getString("grade"));
			}
			if(json.has("qrcode")){
				myinfo.setQrcode(json.getString("qrcode"));
			}
			if(json.has("score")){
				myinfo.setScore(json.getString("score"));
			}
			if(json.has("deposit")){
				myinfo.setDeposit(json.getString("deposit"));
			}
			if(json.has("jiangjin")){
				myinfo.setJiangjin(json.getString("jiangjin"));
			}
			if(json.has("scoreUrl")){
				myinfo.setScoreUrl(json.getString("scoreUrl"));
			}
			if(json.has("depositUrl")){
				myinfo.setDepositUrl(json.getString("depositUrl"));
			}
			if(json.has("jiangjinUrl")){
				myinfo.setJiangjinUrl(json.getString("jiangjinUrl"));
			}
			if(json.has("waitBuyerPlay")){
				myinfo.setWaitBuyerPlay(json.getInt("waitBuyerPlay"));
			}
			if(json.has("waitSendGoods")){
				myinfo.setWaitSendGoods(json.getInt("waitSendGoods"));
			}
			if(json.has("waitBuyerConfirm")){
				myinfo.setWaitBuyerConfirm(json.getInt("waitBuyerConfirm"));
			}
			if(json.has("waitBuyerRate")){
				myinfo.setWaitBuyerRate(json.getInt("waitBuyerRate"));
			}
			if(json.has("waitSellerAfter")){
				myinfo.setWaitSellerAfter(json.getInt("waitSellerAfter"));
			}
			if(json.has("waitBuyerPlayUrl")){
				myinfo.setWaitBuyerPlayUrl(json.getString("waitBuyerPlayUrl"));
			}
			if(json.has("waitSendGoodsUrl")){
				myinfo.setWaitSendGoodsUrl(json.getString("waitSendGoodsUrl"));
			}
			if(json.has("waitBuyerConfirmUrl")){
				myinfo.setWaitBuyerConfirmUrl(json.getString("waitBuyerConfirmUrl"));
			}
			if(json.has("waitBuyerRateUrl")){
				myinfo.setWaitBuyerRateUrl(json.getString("waitBuyerRateUrl"));
			}
			if(json.has("waitSellerAfterUrl")){
				myinfo.setWaitSellerAfterUrl(json.getString("waitSellerAfterUrl"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myinfo;
	}

	
	
}
