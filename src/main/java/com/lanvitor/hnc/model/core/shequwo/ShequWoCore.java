/*
 * Loads the community feeds: the category screen with its quality-life list, the current user's
 * own posts, and another user's profile with posts, each posted as JSON through HttpCollect with
 * this object as the callback. Every request method stores its page index in the shared page
 * field, and onCallBack reads it to choose a first-page parser (page 1 or less) or a later-page
 * parser. With overlapping requests, the last stored page therefore decides how each reply is
 * parsed. First-page category lists are cached in DbHelper and posted from there when offline or
 * on a "hascach" error.
 */
package com.lanvitor.hnc.model.core.shequwo;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.shequwo.QualityLife;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.enity.shequwo.SNSListSelf;
import com.lanvitor.hnc.model.enity.shequwo.UserInfo;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShequWoCore extends BaseCore implements HttpCollect.INetCallBack {
    /**
     * These codes are echoed back in the callbacks and reused as main-thread message codes.
     * Later-page messages add 100 (148, 169), and the end-of-list message is 69 + 101 = 170.
     */
    public static final int SHEQUSNSCATE_CODE = 48, SNSLISTSELF_CODE = 69,
            SNSLISTOTHERS_CODE = 70;
    /**
     * These relative endpoint paths are also sent as the tags of the matching messages.
     */
    public static String shequsnscate = "/Community/SNSCate",
            snslistself = "/Community/SNSListSelf",snslistothers = "/Community/SNSListOthers";

    /**
     * Holds the last requested page index; every request method writes it before sending, and
     * onCallBack reads it. Values of 1 or less count as the first page.
     */
    private int page = 0;
    private String snscate = "SNSCate";

    public ShequWoCore(Context context) {
        super(context);
    }

    public ShequWoCore(Context context, IAsycExcuter asycExcuter) {
        super(context, asycExcuter);

    }


    /**
     * Asks for another user's profile and posts: otherUserId is the argument and userId is the
     * current user from HncApplication. page is set before the try, so it changes even if building
     * the request fails.
     */
    public void SNSListOthers(String userId,int pageIndex) {
        page = pageIndex;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("otherUserId", userId);
            json.put("userId", HncApplication.getInstance().getCurrentUserId());
            json.put("pageIndex", pageIndex);
            jsonObj.put("parameter", json);
            HttpCollect http = new HttpCollect(getContext(), snslistothers,
                    SNSLISTOTHERS_CODE, jsonObj, this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * page is set before the connectivity check, so an offline call also updates it. Offline, no
     * request is made and the cached lists are posted directly.
     */
    public void SNSCate(int pageIndex) {
        try {
            page = pageIndex;
            if (NetWorkUtils.isConnected(getContext())) {
                JSONObject jsonObj = new JSONObject();
                JSONObject json = new JSONObject();
                json.put("userId", HncApplication.getInstance().getCurrentUserId());
                json.put("pageIndex", pageIndex);
                jsonObj.put("parameter", json);
                HttpCollect http = new HttpCollect(getContext(),shequsnscate, SHEQUSNSCATE_CODE, jsonObj, this);
                http.post();
            } else {
                // offline: serve the cached lists
                SNSCateList(DbHelper.getInstance(getContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply to this request is parsed by snslistselfJson on page 1 or less, and by
     * snslistselfJsonwan otherwise.
     */
    public void SNSListSelf(int pageIndex) {
        try {
            page = pageIndex;
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId", HncApplication.getInstance().getCurrentUserId());
            json.put("pageIndex", pageIndex);
            jsonObj.put("parameter", json);
            HttpCollect http = new HttpCollect(getContext(), snslistself,
                    SNSLISTSELF_CODE, jsonObj, this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the cache only when errMsg starts with "hascach" and splits on ':' into at
     * most two parts. "hascach" or "hascach:x" posts the cached lists, while "hascach:x:y" posts
     * nothing. The code is not checked, so a failed own-feed or other-user request with such a
     * message also gets the cached category lists under SHEQUSNSCATE_CODE. Any other error sends
     * nothing.
     */
    @Override
    public void onCallError(Throwable e, int code, String errMsg) {
        if (e != null)
            e.printStackTrace();
        if (errMsg != null && errMsg.startsWith("hascach")) {
            String[] split = errMsg.split(":");
            DbHelper.getInstance(getContext());
            if (split.length <= 2) {
                SNSCateList(DbHelper.getInstance(getContext()));
            }

        }
    }

    /**
     * Dispatches on the request code and the shared page, with each parser wrapped so its
     * exceptions stay inside the network callback. A null result is dropped without any message.
     */
    @Override
    public void onCallBack(JSONObject result, int code) {
        if (result != null && !"".equals(result)) {
            switch (code) {
                case SHEQUSNSCATE_CODE:
                    try {
                        if (page <= 1)
                            shequsnscateJson(result);
                        else
                            shequsnscateJsonwan(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SNSLISTSELF_CODE:
                    try {
                        if (page <= 1)
                            snslistselfJson(result);
                        else
                            snslistselfJsonwan(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Later pages of another user's posts go to shequsnscateJsonwan, so they arrive as
                // SHEQUSNSCATE_CODE + 100 (148) tagged shequsnscate.
                case SNSLISTOTHERS_CODE:
                    try {
                        if (page <= 1)
                            snslistothersJson(result);
                        else
                            shequsnscateJsonwan(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On later pages "datas" is an array, not the object of the first page. A non-empty page posts
     * 169 with the parsed list, and an empty one, such as datas [], posts 170 with no list.
     */
    private void snslistselfJsonwan(JSONObject result) {
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                            JSONArray datas = result.getJSONArray("datas");
                            if (datas.length() >= 1) {
                                List<SNSCate> info = shequsnscateArrays(datas);
                                asycToMain(SNSLISTSELF_CODE + 100, snslistself, info);
                            } else {
                                // no further pages
                                asycToMain(SNSLISTSELF_CODE + 101, snslistself);
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty "datas" array posts 148 with shequsnscate as the tag. An empty one posts 170
     * tagged snslistself, the same message as the end of the own feed. Later pages are not written
     * to the cache.
     */
    private void shequsnscateJsonwan(JSONObject result) {
        List<SNSCate> snsCates = new ArrayList<SNSCate>();
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                            JSONArray datas = result.getJSONArray("datas");
                            if (datas.length() >= 1) {
                                snsCates.addAll(shequsnscateArrays(datas));
                                asycToMain(SHEQUSNSCATE_CODE + 100, shequsnscate,
                                        snsCates);
                            } else {
                                asycToMain(SNSLISTSELF_CODE + 101, snslistself);
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here "datas" is an object with optional "userInfo" and "SNSdata", and a missing part is
     * passed as null. Message 70 is posted whenever "datas" exists; for example, datas with only
     * userInfo gives asycToMain(70, snslistothers, userInfo, null).
     */
    private void snslistothersJson(JSONObject result) {
        UserInfo  userInfo = null;
        List<SNSCate> snsCates = null;
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                            JSONObject datas = new JSONObject(result.getString("datas"));
                            if(datas.has("userInfo")){
                                JSONObject datasa = new JSONObject(datas.getString("userInfo"));
                                userInfo = snslistothersArrays(datasa);
                            }
                            if(datas.has("SNSdata")){
                                JSONArray datasa = datas.getJSONArray("SNSdata");
                                snsCates = shequsnscateArrays(datasa);
                            }
                            asycToMain(SNSLISTOTHERS_CODE , snslistothers, userInfo,snsCates);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a UserInfo from the keys present, all read as strings, so the counts and followFlag
     * arrive as text. A failed read keeps the fields set before it.
     */
    private UserInfo snslistothersArrays(JSONObject datasa) {
        UserInfo  userinfo = new UserInfo();
        try {
            if(datasa.has("followCount")){
                userinfo.setFollowCount(datasa.getString("followCount"));
            }
            if(datasa.has("fansCount")){
                userinfo.setFansCount(datasa.getString("fansCount"));
            }
            if(datasa.has("userId")){
                userinfo.setUserId(datasa.getString("userId"));
            }
            if(datasa.has("nickName")){
                userinfo.setNickName(datasa.getString("nickName"));
            }
            if(datasa.has("userIcon")){
                userinfo.setUserIcon(datasa.getString("userIcon"));
            }
            if(datasa.has("followFlag")){
                userinfo.setFollowFlag(datasa.getString("followFlag"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userinfo;
    }

    /**
     * On the first page of the own feed, "datas" is one object holding the header counts and the
     * posts, and it is parsed into a single SNSListSelf posted as 69.
     */
    private void snslistselfJson(JSONObject result) {
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                            JSONObject datas = new JSONObject(result.getString("datas"));
                            SNSListSelf info = snslistselfArrays(datas);
                            asycToMain(SNSLISTSELF_CODE, snslistself, info);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header fields are copied as strings when present. The "mysnslist" array goes through
     * shequsnscateArrays, so posts here have the same SNSCate shape as in the other feeds.
     */
    private SNSListSelf snslistselfArrays(JSONObject json) {
        SNSListSelf snsList = new SNSListSelf();
        try {
            if (json.has("userId"))
                snsList.setUserId(json.getString("userId"));
            if (json.has("nickName"))
                snsList.setNickName(json.getString("nickName"));
            if (json.has("userIcon"))
                snsList.setUserIcon(json.getString("userIcon"));
            if (json.has("fans"))
                snsList.setFans(json.getString("fans"));
            if (json.has("follow"))
                snsList.setFollow(json.getString("follow"));
            if (json.has("like"))
                snsList.setLike(json.getString("like"));
            if (json.has("comt"))
                snsList.setComt(json.getString("comt"));
            if (json.has("mysnslist")) {
                JSONArray datas = json.getJSONArray("mysnslist");
                snsList.setSns(this.shequsnscateArrays(datas));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return snsList;
    }

    /**
     * Both lists start empty, so a missing "qualitylift" or "snslist" is posted as an empty list,
     * not null. Each list that is present replaces its cache entry under the same key, which
     * SNSCateList reads back offline. Message 48 is posted whenever "datas" exists.
     */
    private void shequsnscateJson(JSONObject result) {
        List<QualityLife> qualityLifes = new ArrayList<QualityLife>();
        List<SNSCate> snsCates = new ArrayList<SNSCate>();
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                            JSONObject datas = new JSONObject(result.getString("datas"));
                            if (datas.has("qualitylift")) {
                                JSONArray datasa = datas.getJSONArray("qualitylift");
                                qualityLifes.addAll(qualityliftArrays(datasa));
                                DbHelper.getInstance(getContext()).put("qualitylift", qualityLifes);
                            }
                            if (datas.has("snslist")) {
                                JSONArray datasa = datas.getJSONArray("snslist");
                                snsCates.addAll(shequsnscateArrays(datasa));
                                DbHelper.getInstance(getContext()).put("snslist", snsCates);
                            }
                            asycToMain(SHEQUSNSCATE_CODE, shequsnscate, qualityLifes,
                                    snsCates);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each element to a QualityLife in order. An empty array gives an empty list, and an
     * exception midway returns the items parsed before it.
     */
    private List<QualityLife> qualityliftArrays(JSONArray datas) {
        List<QualityLife> module = new ArrayList<QualityLife>();
        try {
            int changdu = datas.length();
            if (datas != null) {
                if (changdu > 0) {
                    for (int i = 0; i < changdu; i++) {
                        QualityLife selfmodule = getqualitylift(datas.getJSONObject(i));
                        if (selfmodule != null)
                            module.add(selfmodule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return module;
    }

    /**
     * The server key "icon" is stored through setCateIcon, and absent keys leave the defaults.
     */
    private QualityLife getqualitylift(JSONObject json) {
        QualityLife mySelfModule = new QualityLife();
        try {
            if (json.has("cateId"))
                mySelfModule.setCateId(json.getString("cateId"));
            if (json.has("cateName"))
                mySelfModule.setCateName(json.getString("cateName"));
            if (json.has("icon"))
                mySelfModule.setCateIcon(json.getString("icon"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mySelfModule;
    }

    /**
     * Shared by every SNS parser in this class. It keeps the element order and returns what was
     * parsed before any exception.
     */
    private List<SNSCate> shequsnscateArrays(JSONArray datas) {
        List<SNSCate> module = new ArrayList<SNSCate>();
        try {
            int changdu = datas.length();
            if (datas != null) {
                if (changdu > 0) {
                    for (int i = 0; i < changdu; i++) {
                        SNSCate selfmodule = getshequsnscate(datas.getJSONObject(i));
                        if (selfmodule != null)
                            module.add(selfmodule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return module;
    }

    /**
     * "zanNum" is stored through setCount; the other keys go to the setters of the same name, all
     * read as strings.
     */
    private SNSCate getshequsnscate(JSONObject json) {
        SNSCate mySelfModule = new SNSCate();
        try {
            if (json.has("SNSId"))
                mySelfModule.setSNSId(json.getString("SNSId"));
            if (json.has("image"))
                mySelfModule.setImage(json.getString("image"));
            if (json.has("subTitle"))
                mySelfModule.setSubTitle(json.getString("subTitle"));
            if (json.has("author"))
                mySelfModule.setAuthor(json.getString("author"));
            if (json.has("authorIcon"))
                mySelfModule.setAuthorIcon(json.getString("authorIcon"));
            if (json.has("zanNum"))
                mySelfModule.setCount(json.getString("zanNum"));
            if (json.has("itemId"))
                mySelfModule.setItemId(json.getString("itemId"));
            if (json.has("comt"))
                mySelfModule.setComt(json.getString("comt"));
            if (json.has("like"))
                mySelfModule.setLike(json.getString("like"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mySelfModule;
    }

    /**
     * Posts both cached lists with SHEQUSNSCATE_CODE and the shequsnscate tag, in the same
     * argument order as a fresh first page. The receiver therefore gets the same message for
     * cached data as for network data.
     */
    private void SNSCateList(DbHelper db) {
        List<SNSCate> snsCates = db.getObject("snslist", ArrayList.class);
        List<QualityLife> qualityLifes = db.getObject("qualitylift", ArrayList.class);
        asycToMain(SHEQUSNSCATE_CODE, shequsnscate, qualityLifes, snsCates);
    }
}
