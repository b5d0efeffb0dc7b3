/*
 * Requests the community post list for one category and turns the reply into SNSCate objects.
 * SNSListByCateId posts the cateId under SHEQUSNSLIST_CODE with this class as callback. onCallBack
 * sends replies carrying that code to SNSListByCateIdJson. That method goes on only when the
 * "coder" object has type 0 and "datas" is present, converts each entry through
 * getSNSListByCateId, and hands the list to asycToMain with the same code and path.
 */
package com.lanvitor.hnc.model.core.shequwo.community.brandnote;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShequBrandNoteCore extends BaseCore implements HttpCollect.INetCallBack{

	/**
	 * onCallBack matches its type argument against this value, the same one passed to HttpCollect
	 * with the request.
	 */
	public static final int SHEQUSNSLIST_CODE = 0x303;
	public static String shequsnslist = "/Community/SNSListByCateId";
	/**shequwo列表**/
	public void SNSListByCateId(String cateId) {
		// Request body shape is {"parameter":{"cateId":...}}; if building it throws, the error is
		// printed and nothing is posted.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("cateId", cateId);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), shequsnslist,
					SHEQUSNSLIST_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ShequBrandNoteCore(Context context, IAsycExcuter asycExcuter) {
		super(context, asycExcuter);
	}

	public ShequBrandNoteCore(Context context) {
		super(context);
	}

	@Override
	public void onCallError(Throwable throwable, int code, String message) {
		
	}

	@Override
	public void onCallBack(JSONObject json, int type) {
		if (json == null || "".equals(json)) {
			return;
		}
		if (type == SHEQUSNSLIST_CODE) {
			try {
				SNSListByCateIdJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void SNSListByCateIdJson(JSONObject json) {
		try {
			// coder is read as a string and reparsed into an object; any type other than 0, or a
			// missing datas, ends here with nothing delivered.
			if (json.has("coder")) {
				JSONObject err = new JSONObject(json
						.getString("coder"));
				if (err.has("type")) {
					int errCode = err.getInt("type");
					if (errCode == 0) {
						if (json.has("datas")) {
							JSONArray datas = json.getJSONArray("datas");
							// 列表形式转换
							List<SNSCate> info = SNSListByCateIdArrays(datas);
							// 转回主线程
							asycToMain(
									SHEQUSNSLIST_CODE,
									shequsnslist, info);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * //shequ列表JSONArray转换
	 **/
	private List<SNSCate> SNSListByCateIdArrays(JSONArray datas) {
		List<SNSCate> module = new ArrayList<SNSCate>();
		if (datas != null) {
			// One try wraps the whole loop, so a bad entry ends conversion early: with three
			// entries where the second is not an object, the list keeps only the first.
			try {
				if (datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						SNSCate selfmodule = getSNSListByCateId(datas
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
	/**shequ列表**/
	private SNSCate getSNSListByCateId(JSONObject json) {
		SNSCate mySelfModule = new SNSCate();
		// Every key is optional and one failing getter skips the keys after it, so the returned
		// SNSCate may be only partly filled.
		try {
			if (json.has("SNSId")) {
				mySelfModule.setSNSId(json.getString("SNSId"));
			}
			if (json.has("image")) {
				mySelfModule.setImage(json.getString("image"));
			}
			if (json.has("subTitle")) {
				mySelfModule.setSubTitle(json.getString("subTitle"));
			}
			if (json.has("author")) {
				mySelfModule.setAuthor(json.getString("author"));
			}
			if (json.has("authorIcon")) {
				mySelfModule.setAuthorIcon(json.getString("authorIcon"));
			}
			if (json.has("itemId")) {
				mySelfModule.setItemId(json.getString("itemId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mySelfModule;
	}
}
