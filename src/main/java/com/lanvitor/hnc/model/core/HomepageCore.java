/*
 * Loads the home page's category list and the content of each category. Cached copies are
 * delivered first, and network results follow. The content of a first page is guarded by an
 * AppCachCore check. When the server reports no change, AppCachCore calls onCallError with a
 * "hascach:..." message, and this class delivers the cached copy again from DbHelper. Category
 * replies are parsed on the calling thread. Content replies are parsed on a ThreadManager worker
 * and sent to a parser chosen by the reply's "tag" field; the Index, epaq, host and DirectMail
 * object parsers cache the result under that tag.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.homepage.HomepageAlldatas;
import com.lanvitor.hnc.model.enity.homepage.HomepageCountrys;
import com.lanvitor.hnc.model.enity.homepage.HomepageEpaq;
import com.lanvitor.hnc.model.enity.homepage.HomepageHost;
import com.lanvitor.hnc.model.enity.homepage.HomepageNewFind;
import com.lanvitor.hnc.model.enity.homepage.HomepageTop;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.model.thread.ThreadManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据
 */
public class HomepageCore extends BaseCore
        implements HttpCollect.INetCallBack {

    // 全部分类
    public static final int TYPE_CODE = 1001;
    // 首页
    public static final int ALL_CODE = 3000;
    // 新发现
    public static final int NEWFIND_CODE = 3001;
    public static final int HOST_CODE = 3002;
    // epaq
    public static final int EPAQ_CODE = 3003;
    // 国家
    public static final int COUNTRY_CODE = 3004;

    private static final String CATE_URL = "/Index/IndexCate";
    private static final String INFO_URL = "/Index/IndexCateById";

    /**
     * Passed to AppCachCore as the api code for content checks.
     */
    private String cateModel = "IndexCateById";
    private String typeModel = "IndexCate";

    public HomepageCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    /**
     * 请求分类数据
     */
    public void postForTypes() {
        // The cached category list, if any, is delivered before the network request starts; when
        // nothing is cached, nothing is delivered here.
        getDbDatas(true, "", 0);
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        try {
            json1.put("userId", HncApplication.getInstance().getCurrentUserId());
            // The user id is nested under "parameter", as it is in postForInfo.
            json.put("parameter", json1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpCollect http = new HttpCollect(getContext(),
                CATE_URL, TYPE_CODE, json, this);
        http.post();
    }

    /**
     * 请求对应的数据
     */
    public void postForInfo(int cateId, int code,
                            String cateCode, int pageIndex,
                            String tag) {
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        try {
            json1.put("userId", HncApplication.getInstance().getCurrentUserId());
            json1.put("cateId", cateId);
            json1.put("cateCoder", cateCode);
            json1.put("pageIndex", pageIndex);
            json.put("parameter", json1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Page 1 first delivers the cached content and then lets AppCachCore decide whether to
        // fetch. Later pages go straight to the network and are never cached first.
        if (pageIndex == 1) {
            getDbDatas(false, tag, code);
            HttpCollect http = new HttpCollect(getContext(),
                    INFO_URL, code, json, this);
            http.setTag(tag);
            if (pageIndex == 1) {
                // cateCode becomes AppCachCore's model, so an unchanged result comes back as
                // "hascach:<cateCode>:<tag>".
                AppCachCore core = new AppCachCore(getContext(), cateModel,
                        cateCode, http, this);
                core.postCach();
            } else {
                http.post();
            }
        } else {
            HttpCollect http = new HttpCollect(getContext(),
                    INFO_URL, code, json, this);
            http.setTag(tag);
            http.post();
        }
    }

    /**
     * 获取对应分类的数据
     */
    public void getTypeInfos(JSONObject json, int code) {
        String str = null;
        try {
            // The tag is read from the top level of the reply. If it is missing, str stays null
            // and nothing is delivered.
            str = json.getString("tag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (str != null) {
            if (str.equals("Index"))
                parseAll(json, code, str);
            else if (str.equals("DirectMail"))
                parseNewfind(json, code, str);
            else if (str.equals("epaq"))
                parseEpaq(json, code, str);
            else
                parseHost(json, code, str);
        }
    }

    @Override
    public void onCallError(Throwable ex, int code, String msg) {
        if (ex != null) {
            ex.printStackTrace();
        }
        boolean type = true;
        String tag = null;
        // For example, "hascach:A1:Index" splits into three parts, so the cached content under
        // "Index" is delivered again with code. "hascach:A1" has only two parts, so type stays
        // true and the cached category list is delivered. Any other message delivers -1.
        if (msg != null && msg.startsWith("hascach")) {
            String[] ss = msg.split(":");
            if (ss.length > 2) {
                tag = ss[2];
                type = false;
            }
            getDbDatas(type, tag, code);
        } else
            asycToMain(-1);
    }

    /**
     * 从数据库中获取数据
     */
    public void getDbDatas(boolean type, String tag, int code) {
        // Categories are read from key "type", which parseTypes writes; content is read from the
        // key named by the tag itself. The trailing argument 1 is passed on the cached paths and
        // is left out on the network paths.
        DbHelper helper = DbHelper.getInstance(getContext());
        if (type) {
            HomepageTop top = JSON.parseObject(helper.get("type"), HomepageTop.class);
            if (top != null) {
                // 存在缓存数据
                asycToMain(TYPE_CODE, top, 1);
            }
        } else if (tag != null) {
            Object enity;
            // The tag-to-class mapping must stay the same as in getTypeInfos, or cached content
            // will map to the wrong class.
            if (tag.equals("Index")) {
                enity = JSON.parseObject(helper.get(tag), HomepageAlldatas.class);
            } else if (tag.equals("DirectMail")) {
                enity = JSON.parseObject(helper.get(tag), HomepageNewFind.class);
            } else if (tag.equals("epaq")) {
                enity = JSON.parseObject(helper.get(tag), HomepageEpaq.class);
            } else {
                enity = JSON.parseObject(helper.get(tag), HomepageHost.class);
            }
            if (enity != null) {
                asycToMain(code, enity, tag, 1);
            }
        }
    }

    @Override
    public void onCallBack(final JSONObject json, final int code) {
        switch (code) {
            case TYPE_CODE:
                // Category replies are parsed on the calling thread. A reply without the category
                // object is a failure.
                HomepageTop top = parseTypes(json);
                if (top == null)
                    asycToMain(-1);
                else
                    asycToMain(TYPE_CODE, top);
                break;
            default:
                // Content parsing and the DbHelper writes happen off the calling thread.
                ThreadManager.getInstance().excute(new Runnable() {
                    @Override
                    public void run() {
                        getTypeInfos(json, code);
                    }
                });
                break;

        }
    }

    public void parseHost(JSONObject j, int c, String tag) {
        try {
            // Object data is delivered and cached. Array data is delivered as a MyGoodsTJ list but
            // not cached. Empty or missing data, and any exception, deliver null.
            JSONObject json = parseDatas(j);
            if (json != null) {
                HomepageHost home = JSON.parseObject(json.toString(), HomepageHost.class);
                asycToMain(c, home, tag);
                DbHelper helper = DbHelper.getInstance(getContext());
                helper.put(tag, JSON.toJSONString(home));
            } else {
                JSONArray a = parseArrayDatas(j);
                if (a != null) {
                    List<HomepageHost.MyGoodsTJ> l = JSON.parseArray(a.toString(), HomepageHost.MyGoodsTJ.class);
                    if (l != null && l.size() > 0) {
                        asycToMain(c, l, tag);
                    } else {
                        asycToMain(c, null, tag);
                    }
                } else {
                    asycToMain(c, null, tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            asycToMain(c, null, tag);
        }

    }

    /**
     * 解析epaq
     */
    public void parseEpaq(JSONObject j, int c, String tag) {
        // Only an object reply is delivered and cached. Anything else delivers null, which ends
        // the pager's spinners.
        JSONObject json = parseDatas(j);
        if (json != null) {
            HomepageEpaq home = JSON.parseObject(json.toString(), HomepageEpaq.class);
            asycToMain(c, home, tag);
            DbHelper helper = DbHelper.getInstance(getContext());
            helper.put(tag, JSON.toJSONString(home));
        } else {
            asycToMain(c, null, tag);
        }

    }

    /**
     * 直邮
     */
    public void parseNewfind(JSONObject j, int c, String tag) {
        try {
            JSONObject json = parseDatas(j);
            if (json != null) {
                // Every occurrence of the text "null" in the reply, not only JSON null values, is
                // replaced by "0" before mapping.
                HomepageNewFind newfind = JSON.parseObject(json.toString().replace("null", "0"), HomepageNewFind.class);
                asycToMain(c, newfind, tag);
                DbHelper helper = DbHelper.getInstance(getContext());
                helper.put(tag, JSON.toJSONString(newfind));
            } else {
                // As in parseHost, array pages are delivered but not cached.
                JSONArray a = parseArrayDatas(j);
                if (a != null) {
                    List<HomepageNewFind.MyNaturedeal> l = JSON.parseArray(a.toString(), HomepageNewFind.MyNaturedeal.class);
                    if (l != null && l.size() > 0) {
                        asycToMain(c, l, tag);
                    } else {
                        asycToMain(c, null, tag);
                    }
                } else {
                    asycToMain(c, null, tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            asycToMain(c, null, tag);
        }

    }

    /**
     * 国家
     */
    public void parseCountrys(JSONObject j) {
        List<HomepageCountrys> cs = null;
        JSONArray a = parseArrayDatas(j);
        if (a != null) {
            // The same "null" to "0" text replacement is applied before the array is mapped.
            cs = JSON.parseArray(a.toString().replace("null", "0"), HomepageCountrys.class);
        }
        // A result is always delivered under COUNTRY_CODE, and it is null when the reply has no
        // array.
        asycToMain(COUNTRY_CODE, cs);

    }

    /**
     * This also updates the application's cart count and cart URL. The result is cached under
     * "type", which getDbDatas reads. A reply whose data is missing or not an object gives null.
     */
    public HomepageTop parseTypes(JSONObject j) {
        HomepageTop top = null;
        JSONObject json = parseDatas(j);
        if (json != null) {
            top = JSON.parseObject(json.toString(), HomepageTop.class);
        }
        if (top == null) return null;

        HncApplication app = HncApplication.getInstance();
        app.setCartCount(top.shoppingCart);
        app.setCartUrl(top.cartUrl);

        DbHelper helper = DbHelper.getInstance(getContext());
        helper.put("type", JSON.toJSONString(top));

        return top;
    }

    public void parseAll(JSONObject j, int c, String tag) {
        JSONObject json = parseDatas(j);
        // Unlike the other parsers, a reply without object data delivers nothing here, so the
        // caller gets no null result.
        if (json != null) {
            HomepageAlldatas alls = JSON.parseObject(json.toString().replace("null", "0"), HomepageAlldatas.class);
            asycToMain(c, alls, tag);
            DbHelper helper = DbHelper.getInstance(getContext());
            helper.put(tag, JSON.toJSONString(alls));
        }

    }


}
