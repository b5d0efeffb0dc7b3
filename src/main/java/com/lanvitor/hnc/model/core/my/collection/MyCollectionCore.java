/*
 * Requests the user's collection list page by page and deletes collection entries, posting each
 * body as {"parameter": {...}} through HttpCollect with this object as the callback. Replies
 * return through onCallBack or onCallError with the request code, and that code selects the
 * parser. A list reply with type 0 becomes MyCollect objects posted to the main thread with
 * MYCOLLECT_CODE. Message 777 follows every error and every list reply that reaches the parser.
 */
package com.lanvitor.hnc.model.core.my.collection;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.my.collection.MyCollect;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionCore extends BaseCore implements
        HttpCollect.INetCallBack {
    /**
     * These codes are passed to HttpCollect and echoed back in the callbacks; MYCOLLECT_CODE (85)
     * is also the message code for the parsed list.
     */
    public static final int MYCOLLECT_CODE = 85, DELETEMYCOLLECT_CODE = 86;
    /**
     * These relative endpoint paths are static but not final, so an assignment changes every later
     * request; mycollect is also the tag of the list message.
     */
    public static String mycollect = "/Myself/MyCollect",
            deletemycollect = "/Myself/DelMyCollect";

    public MyCollectionCore(Context context) {
        super(context);
    }

    public MyCollectionCore(Context context, IAsycExcuter asycExcuter) {
        super(context, asycExcuter);

    }

    /**
     * Posts {"parameter":{"userId":userId,"pageIndex":pageIndex}}, and the reply comes later in
     * onCallBack with MYCOLLECT_CODE or in onCallError. Exceptions while building or posting are
     * printed and not rethrown.
     */
    public void mycollect(String userId, int pageIndex) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("pageIndex", pageIndex);
            jsonObj.put("parameter", json);
            HttpCollect http = new HttpCollect(getContext(), mycollect,
                    MYCOLLECT_CODE, jsonObj, this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same body shape as mycollect, but collectIds goes as one string exactly as given,
     * and replies carry DELETEMYCOLLECT_CODE.
     */
    public void deletemycollect(String userId, String collectIds) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("collectIds", collectIds);
            jsonObj.put("parameter", json);
            HttpCollect http = new HttpCollect(getContext(), deletemycollect,
                    DELETEMYCOLLECT_CODE, jsonObj, this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whichever request failed, only 777 reaches the main thread; code and errMsg are not
     * forwarded.
     */
    @Override
    public void onCallError(Throwable e, int code, String errMsg) {
        System.out.println(e);
        asycToMain(777);// 关闭loading页面
    }

    @Override
    public void onCallBack(JSONObject result, int code) {
        // A null result sends nothing, not even 777. Each parser sits in its own try, so its
        // exceptions stay inside the network callback.
        if (result != null && !"".equals(result)) {
            switch (code) {
                case MYCOLLECT_CODE:
                    try {
                        mycollectjson(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case DELETEMYCOLLECT_CODE:
                    try {
                        deletemycollectjson(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void deletemycollectjson(JSONObject result) {
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "coder" is read with getString and then reparsed, so it works whether it arrives as a nested
     * object or as a JSON string. Only type 0 with a "datas" array posts the list; for example,
     * two items give asycToMain(85, "/Myself/MyCollect", list of 2). The 777 after the try runs on
     * success and on a parse failure alike.
     */
    private void mycollectjson(JSONObject result) {
        try {
            if (result.has("coder")) {
                JSONObject json = new JSONObject(result.getString("coder"));
                if (json.has("type")) {
                    int type = json.getInt("type");
                    if (type == 0) {
                        if (result.has("datas")) {
                            JSONArray datas = result.getJSONArray("datas");
                            List<MyCollect> info = mycollectArrays(datas);
                            asycToMain(MYCOLLECT_CODE, mycollect, info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        asycToMain(777);// 关闭loading页面
    }

    /**
     * Keeps the array order. An empty array gives an empty list, and an exception midway returns
     * the items parsed before it.
     */
    private List<MyCollect> mycollectArrays(JSONArray datas) {
        List<MyCollect> list = new ArrayList<MyCollect>();
        try {
            if (datas != null) {
                if (datas.length() > 0) {
                    for (int i = 0; i < datas.length(); i++) {
                        MyCollect selfmodule = getmycollect(datas
                                .getJSONObject(i));
                        if (selfmodule != null)
                            list.add(selfmodule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies present keys as strings, so itemPrice arrives as text. Absent keys keep the MyCollect
     * defaults, and a failed read keeps the fields already set and still returns the object.
     */
    private MyCollect getmycollect(JSONObject json) {
        MyCollect collect = new MyCollect();
        try {
            if (json.has("collectId"))
                collect.setCollectId(json.getString("collectId"));
            if (json.has("itemId"))
                collect.setItemId(json.getString("itemId"));
            if (json.has("itemTitle"))
                collect.setItemTitle(json.getString("itemTitle"));
            if (json.has("itemPrice"))
                collect.setItemPrice(json.getString("itemPrice"));
            if (json.has("itemLoveCount"))
                collect.setItemLoveCount(json.getString("itemLoveCount"));
            if (json.has("itemDefaultImage"))
                collect.setItemDefaultImage(json.getString("itemDefaultImage"));
            if (json.has("itemGotoUrl"))
                collect.setItemGotoUrl(json.getString("itemGotoUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return collect;
    }
}
