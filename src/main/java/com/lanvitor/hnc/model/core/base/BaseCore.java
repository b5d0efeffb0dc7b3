/*
 * Base for the core classes. It holds the Context and the excuter, wraps request bodies under a
 * parameter key before handing them to HttpCollect, and unwraps the server's coder/datas envelope.
 * Subclasses post a request with themselves as the callback. They parse the response with
 * parseDatas or parseArrayDatas, then deliver results through asycToMain, which calls the excuter
 * on the UI thread.
 */
package com.lanvitor.hnc.model.core.base;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.interf.ICore;
import com.lanvitor.hnc.model.net.HttpCollect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCore implements ICore {

	private Context mContext;
	private IAsycExcuter excuter;
	private BaseFragment<?> mFragment;
	private HncApplication app;

	public HncApplication getApp() {
		return HncApplication.getInstance();
	}
	
	public BaseFragment<?> getFragment() {
		return mFragment;
	}

	public void setFragment(BaseFragment<?> fragment) {
		this.mFragment = fragment;
	}

	public IAsycExcuter getExcuter() {
		return excuter;
	}

	public void setExcuter(IAsycExcuter excuter) {
		this.excuter = excuter;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public BaseCore(Context context) {
		this.mContext = context;
	}

	public BaseCore(Context context, IAsycExcuter excuter) {
		this(context);
		this.excuter = excuter;
	}

	/**
	 * Does nothing when no excuter is set. Called on the main thread, it delivers at once. From
	 * any other thread it goes through runOnUiThread, so the Context must then be an Activity or
	 * the cast throws ClassCastException.
	 */
	public void asycToMain(final Object... obj) {
		if (excuter != null) {
			long currentId = Thread.currentThread().getId();
			long mainId = mContext.getMainLooper().getThread().getId();
			// 判断当前线程是否为UI线程
			if (currentId == mainId) {
				getExcuter().excuteFinish(obj);
			} else {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getExcuter().excuteFinish(obj);
					}
				});
			}
		}
	}

	/**
	 * Posts json as {"parameter": json}. This overload leaves HttpCollect's progress-dialog
	 * setting at its default; the overload below sets it explicitly.
	 */
	public void post(JSONObject json, String url, int code, HttpCollect.INetCallBack callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("parameter", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpCollect http = new HttpCollect(getContext(), url, code, object, callback);
		http.post();
	}

	public void post(JSONObject json, String url, int code, HttpCollect.INetCallBack callback, boolean isDialog) {
		JSONObject object = new JSONObject();
		try {
			object.put("parameter", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpCollect http = new HttpCollect(getContext(), url, code, object, callback);
		http.setShowDialog(isDialog);
		http.post();
	}

	/**
	 * 解析datas
	 * 
	 * @param json
	 * @return
	 */
	public JSONObject parseDatas(JSONObject json) {
		// Returns the datas object only when coder.type is "0" and datas is present, for example
		// {"coder":{"type":"0"},"datas":{...}}. A missing key, any other type, or datas that is
		// not an object (the JSONException is caught) gives null, so callers must check for null.
		JSONObject jo = null;
		if (json.has("coder")) {
			try {
				JSONObject code = json.getJSONObject("coder");
				if (code.has("type")) {
					String type = code.getString("type");
					if (type.equals("0")) {
						if (json.has("datas"))
							jo = json.getJSONObject("datas");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo;
	}

	/**
	 * 解析数组
	 * 
	 * @param json
	 * @return
	 */
	public JSONArray parseArrayDatas(JSONObject json) {
		// Follows the same envelope rule as parseDatas, but datas must be an array. An object
		// gives null here, which lets callers try one form after the other.
		JSONArray ja = null;
		if (json.has("coder")) {
			try {
				JSONObject code = json.getJSONObject("coder");
				if (code.has("type")) {
					String type = code.getString("type");
					if (type.equals("0")) {
						if (json.has("datas"))
							ja = json.getJSONArray("datas");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ja;
	}

}
