/*
 * Loads the message categories for the current user and hands them to the excuter as a list of
 * Message, tagged with MODEL_CODE. model posts the request, and onCallBack turns each element of
 * the datas array into a Message. onCallError shows a network-error toast.
 */
package com.lanvitor.hnc.model.core.chat;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.chat.Message;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息 V
 * 
 */
public class MessageCore extends BaseCore implements HttpCollect.INetCallBack {

	/** 消息分类 */
	public final int MODEL_CODE = 01;
	private final String MODEL_URL = "/Notice/Model";

	public MessageCore(Context context, IAsycExcuter excuter) {
		super(context, excuter);
	}

	@Override
	public void onCallBack(JSONObject jsonObject, int code) {
		// MODEL_CODE is written as the octal literal 01, which is 1. The coder envelope is not
		// checked here: datas is read straight from the response, and a JSONException is printed
		// without notifying the excuter.
		if (code == MODEL_CODE) {
			try {
				JSONArray datasArray = jsonObject.getJSONArray("datas");
				int datasLength = datasArray.length();
				List<Message> messages = new ArrayList<Message>();
				for (int i = 0; i < datasLength; i++) {
					JSONObject itemJson = datasArray.getJSONObject(i);
					// Every field is optional: a key absent from the item leaves the Message's
					// default in place. createTime is stored through setTime and gotoURL through
					// setGotoUrl.
					Message message = new Message();
					if (itemJson.has("icon"))
						message.setIcon(itemJson.getString("icon"));
					if (itemJson.has("subTitle"))
						message.setSubTitle(itemJson.getString("subTitle"));
					if (itemJson.has("coder"))
						message.setCoder(itemJson.getString("coder"));
					if (itemJson.has("mid"))
						message.setMid(itemJson.getInt("mid"));
					if (itemJson.has("type"))
						message.setType(itemJson.getInt("type"));
					if (itemJson.has("gotoURL"))
						message.setGotoUrl(itemJson.getString("gotoURL"));
					if (itemJson.has("name"))
						message.setName(itemJson.getString("name"));
					if (itemJson.has("createTime"))
						message.setTime(itemJson.getString("createTime"));
					if (itemJson.has("isread"))
						message.setIsread(itemJson.getInt("isread"));
					if (itemJson.has("sort"))
						message.setSort(itemJson.getInt("sort"));
					messages.add(message);
				}
				asycToMain(MODEL_CODE, messages);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCallError(Throwable throwable, int code, String message) {
		ToastUtils.show(getContext(), "网络连接错误");
	}

	public void model() {
		try {
			JSONObject json = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			// The body is wrapped under parameter by hand, in the same shape BaseCore.post builds.
			jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
			json.put("parameter", jsonObject);
			HttpCollect httpCollect = new HttpCollect(getContext(), MODEL_URL,
					MODEL_CODE, json, this);
			httpCollect.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
