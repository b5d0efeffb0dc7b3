/*
 * Fetches one page of a user's liked community posts and turns the reply into a list of
 * LikeSNSListBy items. LikeSNSListBy posts the request through HttpCollect with this object as the
 * callback. onCallBack routes the reply by the request code handed to HttpCollect to
 * LikeSNSListByJson. That method parses the "datas" array entry by entry through
 * LikeSNSListByArrays and getlikesnslistby, then hands the result to asycToMain together with the
 * endpoint path.
 */
package com.lanvitor.hnc.model.core.shequwo.wo.like;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.shequwo.LikeSNSListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *我在SNS社区加的喜欢
 */
public class WoLikeTheCore extends BaseCore implements HttpCollect.INetCallBack {
	public static String shequlikesnslistby = "/Community/LikeSNSListBy";
	public static final int SHEQULIKESNSLISTBY_CODE = 772;

	public WoLikeTheCore(Context context, IAsycExcuter excuter) {
		super(context, excuter);
	}

	/**
	 * Wraps userId and pageIndex in a "parameter" object; a JSON error is printed and no request
	 * is sent.
	 */
	public void LikeSNSListBy(String userId, int pageIndex) {
		try {
			JSONObject json = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("pageIndex", pageIndex);
			json.put("parameter", jsonObject);
			HttpCollect http = new HttpCollect(getContext(),
					shequlikesnslistby, SHEQULIKESNSLISTBY_CODE, json, this);
			http.post();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCallError(Throwable t, int id, String msg) {
	}

	@Override
	public void onCallBack(JSONObject jo, int id) {
		if (jo == null || "".equals(jo)) {
			return;
		}
		try {
			switch (id) {
			case SHEQULIKESNSLISTBY_CODE:
				LikeSNSListByJson(jo);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LikeSNSListByJson(JSONObject jo) {
		// Stays null when the reply has no "datas" key or it is not an array, so in those cases
		// null rather than an empty list is passed on.
		List<LikeSNSListBy> likeSNSListBy = null;
		if (jo.has("datas")) {
			try {
				JSONArray jsonArray = jo.getJSONArray("datas");
				likeSNSListBy = LikeSNSListByArrays(jsonArray);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		asycToMain(SHEQULIKESNSLISTBY_CODE, shequlikesnslistby, likeSNSListBy);
	}

	/**
	 * A null or empty array yields an empty list; if an entry fails to read, the items collected
	 * before it are still returned.
	 */
	private List<LikeSNSListBy> LikeSNSListByArrays(JSONArray jsonArray) {
		List<LikeSNSListBy> module = new ArrayList<LikeSNSListBy>();
		if (jsonArray != null) {
			try {
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						LikeSNSListBy selfmodule = getlikesnslistby(jsonArray
								.getJSONObject(i));
						if (selfmodule != null) {
							module.add(selfmodule);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return module;
	}

	/**
	 * Absent keys leave their field unset; a value that fails to read stops the remaining fields,
	 * but the partly filled object is still returned.
	 */
	private LikeSNSListBy getlikesnslistby(JSONObject jo) {

		LikeSNSListBy likelistby = new LikeSNSListBy();
		try {
			if (jo.has("SNSId")) {
				likelistby.setSNSId(jo.getString("SNSId"));
			}
			if (jo.has("itemId")) {
				likelistby.setItemId(jo.getString("itemId"));
			}
			if (jo.has("image")) {
				likelistby.setImage(jo.getString("image"));
			}
			if (jo.has("subTitle")) {
				likelistby.setSubTitle(jo.getString("subTitle"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return likelistby;

	}
}
