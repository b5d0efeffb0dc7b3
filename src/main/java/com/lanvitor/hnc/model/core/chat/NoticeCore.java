/*
 * Fetches a page of notices for one message category and passes them to the excuter.
 * noticeListById posts the user id, coder, modelId and pageIndex. onCallBack checks the coder
 * envelope, converts each datas element into a Notice, and reports SUCCEED with the list or FAIL.
 * onCallError only logs, so the excuter is not notified of a network failure.
 */
package com.lanvitor.hnc.model.core.chat;

import android.content.Context;
import android.util.Log;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.chat.Notice;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息V->右上角消息列表
 * 
 */
public class NoticeCore extends BaseCore implements HttpCollect.INetCallBack {

	/** 消息列表请求成功 **/
	public static final int SUCCEED = 0x0;
	/** 消息列表请求失败 **/
	public static final int FAIL = 0x1;
	/** 消息列表CODE **/
	public static final int NOTICE_CODE = 0x10;
	/** 消息列表URL **/
	private final String NOTICE_URL = "/Notice/NoticeListById";
	/** 消息channelID **/
	public int mid;
	private static final String TAG = "NoticeCore";

	public NoticeCore(Context context, IAsycExcuter excuter) {
		super(context, excuter);
	}

	@Override
	public void onCallBack(JSONObject jsonObject, int code) {
		if (code == NOTICE_CODE) {
			try {

				// A non-zero coder.type means the server refused the request: its message is shown
				// as a toast and FAIL is reported. A response with no coder, or a coder without a
				// type, falls through and is parsed as if it succeeded.
				if (jsonObject.has("coder")) {
					JSONObject coder = jsonObject.getJSONObject("coder");
					if (coder.has("type")) {
						if (coder.getInt("type") != 0) {
							// If message is missing, getString throws and the catch below reports
							// FAIL.
							ToastUtils.show(getContext(),
									coder.getString("message"));
							asycToMain(FAIL);
							return;
						}
					}
				}

				JSONArray datasArray = jsonObject.getJSONArray("datas");
				int datasLength = datasArray.length();
				List<Notice> notices = new ArrayList<Notice>();
				for (int i = 0; i < datasLength; i++) {
					Notice notice = new Notice();
					JSONObject itemJson = datasArray.getJSONObject(i);
					if (itemJson.has("id"))
						notice.setId(itemJson.getInt("id"));
					if (itemJson.has("createTime"))
						notice.setCreateTime(itemJson.getString("createTime"));
					if (itemJson.has("subTitle"))
						notice.setSubTitle(itemJson.getString("subTitle"));
					if (itemJson.has("defaultImage"))
						notice.setDefaultImage(itemJson
								.getString("defaultImage"));
					if (itemJson.has("title"))
						notice.setTitle(itemJson.getString("title"));
					if (itemJson.has("gotoUrl"))
						notice.setGotoUrl(itemJson.getString("gotoUrl"));
					// Both spellings of the link key are accepted. When an item has both, gotoURL
					// is read second and its value is kept.
					if (itemJson.has("gotoURL"))
						notice.setGotoUrl(itemJson.getString("gotoURL"));
					if (itemJson.has("money"))
						notice.setMoney(itemJson.getString("money"));
					if (itemJson.has("describe"))
						notice.setDescribe(itemJson.getString("describe"));
					notices.add(notice);
				}
				// The excuter gets SUCCEED with the list, possibly empty. A parse failure is
				// printed and reported as FAIL.
				asycToMain(SUCCEED, notices);
			} catch (Exception e) {
				e.printStackTrace();
				asycToMain(FAIL);
			}
		}
	}

	@Override
	public void onCallError(Throwable throwable, int code, String message) {
		Log.e(TAG, TAG + " onCallError");
	}

	public void noticeListById(int currentPage, String coder, int mid) {
		try {
			JSONObject json = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
			jsonObject.put("coder", coder);
			// The mid argument, not the public mid field, is sent as modelId.
			jsonObject.put("modelId", mid);
			jsonObject.put("pageIndex", currentPage);
			json.put("parameter", jsonObject);

			HttpCollect httpCollect = new HttpCollect(getContext(), NOTICE_URL,
					NOTICE_CODE, json, this);
			httpCollect.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
