/*
 * Checks with the server whether one model's data has changed since it was last fetched, and then
 * either runs a prepared HttpCollect request or tells the caller to use its cached copy. postCach
 * sends the check. parseCachs compares the reply's updateTime with a timestamp stored in DbHelper.
 * If the server's time is newer, it runs the prepared request. Otherwise it calls the caller's
 * onCallError with backString. This object is the callback for both replies and tells them apart
 * by request code. The four-argument constructor must be used before postCach, because parseCachs
 * reads http, model and the tag.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.homepage.AppCach;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查本应用是否和后台数据一致
 */
public class AppCachCore extends BaseCore
        implements HttpCollect.INetCallBack {

    private String url = "/Help/AppCache";
    private String api;
    private String model;
    /**
     * Request code of the check reply; the deferred request needs a different code so that
     * onCallBack sends its reply on to netCallBack.
     */
    private int cachCode = 100001;
    private String backString;

    public AppCachCore(Context context, String api,
                       String model, HttpCollect http,
                       HttpCollect.INetCallBack net) {
        this(context);
        this.api = api;
        this.model = model;
        this.http = http;
        this.netCallBack = net;
        // backString holds the model and the optional tag, joined by colons. For example, model
        // "A1" with tag "Index" gives "hascach:A1:Index", and HomepageCore.onCallError reads the
        // third part as the tag.
        backString = "hascach:" + model;
        if (!StringUtils.isEmpty(http.getTag()))
            backString += ":" + http.getTag();
    }

    /**
     * This constructor sets only the context; api, model, http and netCallBack stay null.
     */
    public AppCachCore(Context context) {
        super(context);
    }

    private HttpCollect http;
    private HttpCollect.INetCallBack netCallBack;
    /** The key and updateTime saved once the deferred request succeeds. */
    private String stampKey, stamp;

    /**
     * 检查更新
     */
    public void postCach() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", getApp().getCurrentUserId());
            jo.put("apiCode", api);
            jo.put("modelCode", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(jo, url, cachCode,
                this, false);
    }

    /**
     * 解析
     *
     * @param jo
     */
    public void parseCachs(JSONObject jo) {
        AppCach c = JSON.parseObject(jo.toString(), AppCach.class);
        // If the reply has no updateTime, neither callback fires and the prepared request is never
        // sent.
        if (c != null && !StringUtils.isEmpty(c.updateTime)) {
            DbHelper helper = DbHelper.getInstance(getContext());
            long old = 0;
            // The stored stamp key defaults to "t" plus the model, for example "tA1".
            String key = "t" + model;
            String[] keys = null;

            // For a tag such as "CommonCate5", the key becomes "tCommonCate:5", and keys holds
            // what findKeys returns for "tCommonCate", so that those entries can be cleared
            // together.
            if (!StringUtils.isEmpty(http.getTag()) && http.getTag().startsWith("CommonCate")) {
                String t = http.getTag().split("CommonCate")[1];
                key = "tCommonCate:" + t;
                keys = helper.findKeys("tCommonCate");
            }
            String oldS = helper.get(key);
            if (!StringUtils.isEmpty(oldS)) {
                // Stored stamps and updateTime are parsed as decimal longs; an empty stored value
                // counts as 0.
                old = Long.parseLong(oldS);
            }
            long current = Long.parseLong(c.updateTime);
            // Equal stamps count as unchanged. For example, stored 1500 and server 1500 take the
            // cached branch.
            if (current > old) {
                // 新版本
                if (old != 0 && keys != null && keys.length > 0) {
                    for (String k : keys) {
                        // 删除旧公共缓存
                        helper.put(k, "");
                    }
                }
                // The new stamp is saved only once the deferred request's reply carries data
                // (onCallBack), so after a failure the next check fetches again.
                stampKey = key;
                stamp = current + "";
                if (http != null) {
                    // The callback is moved to this object, so onCallBack sees the reply and can
                    // store the stamp before passing the reply on.
                    http.setNetCallBack(this);
                    http.post();
                }
            } else {
                // 数据库的数据，给出提示
                if (netCallBack != null)
                    netCallBack.onCallError(null, http.getCode(), backString);
            }
        }
    }

    @Override
    public void onCallError(Throwable ex, int code, String msg) {
        // Errors from the check and from the deferred request both reach the caller unchanged.
        if (netCallBack != null)
            netCallBack.onCallError(ex, code, msg);
    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        // Only the cache-check reply is parsed here. Any other code is the deferred request's reply:
        // its stamp is saved if it carries data, and it goes to netCallBack unchanged.
        if (code == cachCode) {
            parseCachs(parseDatas(json));
        } else {
            // A reply counts as carrying data if its data is either an object or an array.
            if (parseDatas(json) != null || parseArrayDatas(json) != null)
                DbHelper.getInstance(getContext()).put(stampKey, stamp);
            if (netCallBack != null)
                netCallBack.onCallBack(json, code);
        }
    }
}
