/*
 * Client for a community post's detail view: it sends six kinds of request (comment list, category
 * list page, post detail, like/unlike, follow/unfollow, comment) and parses each reply. Every
 * public request method builds {"parameter":{...}} and posts it through HttpCollect with its own
 * request code and this class as callback. onCallBack compares the code with the six constants and
 * passes the JSON to the matching parser, which hands its result to asycToMain along with that
 * code and the request path. Most parsers deliver only when the reply's "coder" object has type 0;
 * the category list parser delivers in every case.
 */
package com.lanvitor.hnc.model.core.shequwo.community.brandnote.details;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.shequwo.LoadComtBy;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.enity.shequwo.SNSItemDetailBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShequNoteDetailsCore extends BaseCore implements HttpCollect.INetCallBack {
	/**
	 * Codes 50 to 55 are all distinct, so at most one branch of onCallBack runs for any reply.
	 */
	public static final int SHEQUFOLLOW_CODE = 52;
	public static final int SNSLISTBYCATEID_CODE = 54;
	public static final int SHEQULOVE_CODE = 51;
	public static final int SNSITEMDETAILBY_CODE = 50;
	public static final int SHEQUCOMMENT_CODE = 53;
	public static final int SHEQULOADCOMTBY_CODE = 55;


	
	public static String shequloadcomtby = "/Community/LoadComtBy";
	/**shequwo评论列表**/
	public void LoadComtBy(String userid,String snsid) {
		// Body keys are userId and capitalised SNSId; SNSItemDetailBy sends lower-case snsId
		// instead, so the two must not be swapped.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("userId", userid);
			json.put("SNSId", snsid);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), shequloadcomtby,
					SHEQULOADCOMTBY_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String snslistbycateid = "/Community/SNSListByCateId";
	/**
	 * Holds the last page index asked for through SNSListByCateId; it is overwritten at the start
	 * of each call, before the request is built.
	 */
	private int pages;
	/**
	 * Same path as the brand note list request but adds userId and pageIndex; the reply goes to
	 * snslistbycateidJson.
	 */
	public void SNSListByCateId(int page,String cateId) {
		pages=page;
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			// The user id is taken from the application singleton at call time rather than from a
			// parameter.
			json.put("userId", HncApplication.getInstance().getCurrentUserId());
			json.put("pageIndex", page);
			json.put("cateId", cateId);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), snslistbycateid,
					SNSLISTBYCATEID_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String snsitemdeta = "/Community/SNSItemDetailBy";
	/**shequwo详情**/
	public void SNSItemDetailBy(String snsId,String userId) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("snsId", snsId);
			json.put("userId", userId);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), snsitemdeta,
					SNSITEMDETAILBY_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String shequlove = "/Community/Love";
	/**点赞/取消赞**/
	public void love(String likeId, String userId, String snsId) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("likeId", likeId);
			json.put("userId", userId);
			json.put("snsId", snsId);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), shequlove,
					SHEQULOVE_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String shequfollow = "/Community/Follow";
	/**关注/取消关注**/
	public void Follow(String followId, String currentUserId, String followUserId) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("followId", followId);
			json.put("currentUserId", currentUserId);
			json.put("followUserId", followUserId);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), shequfollow,
					SHEQUFOLLOW_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String shequcomment = "/Community/Comment";
	/**回复/评论**/
	public void Comment(String comtId, String userId,String SNSId,String content) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("comtId", comtId);
			json.put("userId", userId);
			json.put("SNSId", SNSId);
			json.put("content", content);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), shequcomment,
					SHEQUCOMMENT_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**回复/评论**/
	public void Comment(String comtId, String userId) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("comtId", comtId);
			json.put("userId", userId);
			jsonObj.put("parameter", json);
			HttpCollect http = new HttpCollect(getContext(), shequcomment,
					SHEQUCOMMENT_CODE, jsonObj, this);
			http.post();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ShequNoteDetailsCore(Context context, IAsycExcuter asycExcuter) {
		super(context, asycExcuter);
	}

	public ShequNoteDetailsCore(Context context) {
		super(context);
	}

	@Override
	public void onCallError(Throwable throwable, int code, String message) {
		
	}

	@Override
	public void onCallBack(JSONObject json, int code) {
		if (json == null || "".equals(json)) {
			return;
		}
		// Separate if blocks, each with its own try, so an exception in one parser is printed and
		// does not stop the dispatch method.
		if (code == SNSITEMDETAILBY_CODE) {
			try {
				snsitemdetaJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (code == SHEQULOVE_CODE) {
			try {
				shequloveJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (code == SNSLISTBYCATEID_CODE) {
			try {
				snslistbycateidJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (code == SHEQUFOLLOW_CODE) {
			try {
				shequfollowJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (code == SHEQUCOMMENT_CODE) {
			try {
				shequcommentJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (code == SHEQULOADCOMTBY_CODE) {
			try {
				shequloadcomtbyJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Success carries no payload: only the code and path reach asycToMain, and only when coder
	 * type is 0.
	 */
	private void shequcommentJson(JSONObject json) {
		try {
			if (json.has("coder")) {
				JSONObject err = new JSONObject(json
						.getString("coder"));
				if (err.has("type")) {
					int errCode = err.getInt("type");
					if (errCode == 0) {
						asycToMain(
								SHEQUCOMMENT_CODE,
								shequcomment);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * //关注/取消关注结果
	 **/
	private void shequfollowJson(JSONObject json) {
		// message is required inside coder; if it is missing, getString throws, the catch prints
		// it, and nothing is delivered even on type 0.
		try {
			if (json.has("coder")) {
				JSONObject err = new JSONObject(json
						.getString("coder"));
				if (err.has("type")) {
					int errCode = err.getInt("type");
					if (errCode == 0) {
						String message = err.getString("message");
						asycToMain(
								SHEQUFOLLOW_CODE,
								shequfollow,message);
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
	private void snslistbycateidJson(JSONObject json) {
		// Starts as null, so the caller receives null rather than an empty list when datas is
		// absent or is not an array.
		List<SNSCate> snsitem = null;
		if (json.has("datas")) {
			try {
				JSONArray datas = json.getJSONArray("datas");
				// 列表形式转换
				snsitem = snslistbycateid(datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs without checking coder, so an error reply with no datas still reaches asycToMain,
		// carrying a null list.
		asycToMain(SNSLISTBYCATEID_CODE,
				snslistbycateid, snsitem);
	}
	/**
	 * //shequ列表JSONArray转换
	 **/
	private List<SNSCate> snslistbycateid(JSONArray datas) {
		List<SNSCate> bies = new ArrayList<SNSCate>(); 
		if (datas != null) {
			// One try wraps the loop, so the first entry that is not an object ends conversion and
			// only the entries before it are kept.
			try {
				if (datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						SNSCate selfmodule = getshequsnscate(datas
								.getJSONObject(i));
						if (selfmodule != null) {
							bies.add(selfmodule);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bies;

	}
	/**shequ列表**/
	private SNSCate getshequsnscate(JSONObject json) {
		// Same key mapping as the brand note list; each key is optional and a failing getter skips
		// the remaining ones.
		SNSCate mySelfModule = new SNSCate();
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

	/**
	 * //shequwo详情JSONArray转换
	 **/
	private void snsitemdetaJson(JSONObject json) {
		try {
			if (json.has("coder")) {
				JSONObject err = new JSONObject(json
						.getString("coder"));
				if (err.has("type")) {
					int errCode = err.getInt("type");
					if (errCode == 0) {
						if (json.has("datas")) {
							// Here datas is a single object, not an array; it is read as a string
							// and reparsed.
							JSONObject datas = new JSONObject(json
									.getString("datas"));
							// 列表形式转换
							SNSItemDetailBy snsitem = snsitemdetabject(datas);
							// 转回主线程
							asycToMain(
									SNSITEMDETAILBY_CODE, 
									snsitemdeta, snsitem);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * //shequwo详情JSONArray转换
	 **/
	private SNSItemDetailBy snsitemdetabject(JSONObject datas) {
		SNSItemDetailBy srt = new SNSItemDetailBy();
		// One try covers all three sections, so any exception skips everything after it: if
		// SNSLoveCount is not numeric, getInt throws and SNSComtCount, remark, likeId and all
		// ItemInfo fields stay unset.
		try {
			if (datas.has("userInfo")) {
				JSONObject userInfo = new JSONObject(
						datas.getString("userInfo"));

				if (userInfo.has("userId")) {
					srt.setUserId(userInfo.getString("userId"));
				}
				if (userInfo.has("nickName")) {
					srt.setNickName(userInfo.getString("nickName"));
				}
				if (userInfo.has("userIcon")) {
					srt.setUserIcon(userInfo.getString("userIcon"));
				}
				if (userInfo.has("followFlag")) {
					srt.setFollowFlag(userInfo.getString("followFlag"));
				}
			}
			if (datas.has("SNSInfo")) {
				JSONObject SNSInfo = new JSONObject(datas.getString("SNSInfo"));
				if (SNSInfo.has("SNSId")) {
					srt.setSNSId(SNSInfo.getString("SNSId"));
				}
				if (SNSInfo.has("SNSImages")) {
					JSONArray ja = SNSInfo.getJSONArray("SNSImages");
					srt.setSNSImages(snsitemdetaArrays(ja));
				}
				if (SNSInfo.has("SNSContent")) {
					srt.setSNSContent(SNSInfo.getString("SNSContent"));
				}
				if (SNSInfo.has("SNSCreateTime")) {
					srt.setSNSCreateTime(SNSInfo.getString("SNSCreateTime"));
				}
				if (SNSInfo.has("SNSLoveCount")) {
					// org.json getInt also accepts numeric strings, so "12" is read as 12.
					srt.setSNSLoveCount(SNSInfo.getInt("SNSLoveCount"));
				}
				if (SNSInfo.has("SNSComtCount")) {
					srt.setSNSComtCount(SNSInfo.getInt("SNSComtCount"));
				}
				if (SNSInfo.has("remark")) {
					srt.setRemark(SNSInfo.getString("remark"));
				}
			}
			// likeId sits at the top level of datas, beside the userInfo, SNSInfo and ItemInfo
			// sections.
			if (datas.has("likeId")) {
				srt.setLikeId(datas.getString("likeId"));
			}
			if (datas.has("ItemInfo")) {
				// Item fields come from ItemInfo, even though the local reuses the name SNSInfo.
				JSONObject SNSInfo = new JSONObject(datas.getString("ItemInfo"));
				if (SNSInfo.has("itemId")) {
					srt.setItemId(SNSInfo.getString("itemId"));
				}
				if (SNSInfo.has("dealDefaultImage")) {
					srt.setDealDefaultImage(SNSInfo
							.getString("dealDefaultImage"));
				}
				if (SNSInfo.has("price")) {
					srt.setPrice(SNSInfo.getString("price"));
				}
				if (SNSInfo.has("title")) {
					srt.setTitle(SNSInfo.getString("title"));
				}
				if (SNSInfo.has("gotoUrl")) {
					srt.setGotourl(SNSInfo.getString("gotoUrl"));
				}
				if (SNSInfo.has("zheKou")) {
					srt.setZheKou(SNSInfo.getString("zheKou"));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return srt;
	}

	/**
	 * //shequwo详情转换
	 **/
	private List<String> snsitemdetaArrays(JSONArray datas) {
		List<String> bies = new ArrayList<String>();
		if (datas != null) {
			try {
				if (datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						// Each element is kept in its toString form, so the number 3 becomes "3"
						// and a JSON null becomes "null".
						String selfmodule = datas.get(i).toString();
						if (selfmodule != null) {
							bies.add(selfmodule);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bies;

	}

	/**
	 * //点赞/取消赞结果
	 **/
	private void shequloveJson(JSONObject json) {
		// Same flow as shequfollowJson: type 0 plus a message in coder is needed, otherwise
		// nothing is delivered.
		try {
			if (json.has("coder")) {
				JSONObject err = new JSONObject(json
						.getString("coder"));
				if (err.has("type")) {
					int errCode = err.getInt("type");
					if (errCode == 0) {
						String message = err.getString("message");
						asycToMain(
								SHEQULOVE_CODE,
								shequlove,message);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * //shequwo评论列表JSONArray转换
	 **/
	private void shequloadcomtbyJson(JSONObject json) {
		try {
			if (json.has("coder")) {
				JSONObject err = new JSONObject(json
						.getString("coder"));
				if (err.has("type")) {
					int errCode = err.getInt("type");
					if (errCode == 0) {
						// A non-zero type or a missing datas means no delivery; an empty datas
						// array still delivers an empty list.
						if (json.has("datas")) {
							JSONArray datas = json.getJSONArray("datas");
							// 列表形式转换
							List<LoadComtBy> info = shequloadcomtbyArrays(datas);
							// 转回主线程
							asycToMain(
									SHEQULOADCOMTBY_CODE,
									shequloadcomtby, info);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * //shequwo评论列表JSONArray转换
	 **/
	private List<LoadComtBy> shequloadcomtbyArrays(JSONArray datas) {
		List<LoadComtBy> module = new ArrayList<LoadComtBy>();
		if (datas != null) {
			try {
				// A single try wraps the loop, so one entry that is not an object stops conversion
				// and keeps the comments already read.
				if (datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						LoadComtBy selfmodule = getshequloadcomtby(datas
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
	/**shequwo评论列表**/
	private LoadComtBy getshequloadcomtby(JSONObject json) {
		// All eight keys are optional; a failing getter leaves that field and the ones after it
		// unset, but an object is still returned.
		LoadComtBy mySelfModule = new LoadComtBy();
		try {
			if (json.has("comtId")) {
				mySelfModule.setComtId(json.getString("comtId"));
			}
			if (json.has("comtUserId")) {
				mySelfModule.setComtUserId(json.getString("comtUserId"));
			}
			if (json.has("comtNickName")) {
				mySelfModule.setComtNickName(json.getString("comtNickName"));
			}
			if (json.has("comtUserIcon")) {
				mySelfModule.setComtUserIcon(json.getString("comtUserIcon"));
			}
			if (json.has("content")) {
				mySelfModule.setContent(json.getString("content"));
			}
			if (json.has("byreplyId")) {
				mySelfModule.setByreplyId(json.getString("byreplyId"));
			}
			if (json.has("byreply")) {
				mySelfModule.setByreply(json.getString("byreply"));
			}
			if (json.has("createTime")) {
				mySelfModule.setCreateTime(json.getString("createTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mySelfModule;
	}

}
