/*
 * Fetches one page of a subject's details from the server and passes the results to the excuter
 * through asycToMain. postSubject sends subjectId and pageIndex under SUBJECT_CODE. The response
 * arrives in onCallBack, which hands it to parseData; onCallError reports -1. The excuter tells
 * results apart by the first argument: 1 carries a SubjectTile, 2 a list of SubjectDetail, and -1
 * a failure.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.homepage.SubjectDetail;
import com.lanvitor.hnc.model.enity.homepage.SubjectTile;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectCore extends BaseCore implements HttpCollect.INetCallBack {
	public static final int SUBJECT_CODE = 8001;
	public String url = "/Index/SubjectDetailBy";

	public ProjectCore(Context context, IAsycExcuter excuter) {
		super(context, excuter);
	}

	public void postSubject(int page, int subjectId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("subjectId", subjectId);
			jo.put("pageIndex", page);
			post(jo, url, SUBJECT_CODE, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCallError(Throwable throwable, int code, String message) {
		asycToMain(-1);
	}

	@Override
	public void onCallBack(JSONObject json, int code) {
		parseData(json);
	}

	/**
	 * When datas is an object, subjectInfo and subjectdeal are handled independently. One response
	 * can therefore deliver both 1 and 2, or nothing at all if neither key exists. When datas is
	 * not an object, parseDatas returns null and the same response is retried as an array.
	 */
	public void parseData(JSONObject json) {
		JSONObject jo = parseDatas(json);
		if (jo != null) {
			if (jo.has("subjectInfo")) {
				try {
					JSONObject info = jo.getJSONObject("subjectInfo");
					SubjectTile title = JSON.parseObject(info.toString(),
							SubjectTile.class);
					asycToMain(1, title);
				} catch (JSONException e) {
					e.printStackTrace();
					asycToMain(-1);
				}
			}
			if (jo.has("subjectdeal")) {
				try {
					JSONArray details = jo.getJSONArray("subjectdeal");
					List<SubjectDetail> detail = JSON.parseArray(
							details.toString(), SubjectDetail.class);
					asycToMain(2, detail);
				} catch (JSONException e) {
					e.printStackTrace();
					asycToMain(-1);
				}
			}
		} else {
			JSONArray ja = parseArrayDatas(json);
			if (ja == null) {
				asycToMain(-1);
			} else {
				List<SubjectDetail> detail = JSON.parseArray(ja.toString(),
						SubjectDetail.class);
				asycToMain(2, detail);
			}
		}

	}

}
