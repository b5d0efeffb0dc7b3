/*
 * Runs product searches, brand searches and brand favouriting against the server and passes parsed
 * results to asycToMain under the request's code. search and brandSearch send identical payloads
 * to the same path and differ only in the code handed to HttpCollect, which is what onCallBack
 * switches on. SEARCH_CODE expects "datas" as an array of items, while BRAND_SEARCH_CODE expects
 * "datas" as an object holding "brand" and "itemList". A non-zero "coder.type" on either search
 * path, or any network error, is reported as FAIL, so FAIL must stay distinct from the three
 * request codes.
 */
package com.lanvitor.hnc.model.core.sort;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.sort.Area;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCore extends BaseCore implements HttpCollect.INetCallBack {

    public SearchCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }
    /**
     * Posted with no payload for a failed search or network error, and with a Brand for a brand
     * search that found nothing.
     */
    public static final int FAIL = 1;

    public final int SEARCH_CODE = 2;
    private final String SEARCH_URL = "/Index/Search";

    /**
     * The brandid argument is sent under the key "bandid"; a JSON error is printed and no request
     * is sent.
     */
    public void search(String opentype, int pageIndex, String keyword,
                       String sortfield, int cateid, int level, String brandid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
            jsonObject.put("keyword", keyword);
            jsonObject.put("sortfield", sortfield);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("opentype", opentype);
            jsonObject.put("cateid", cateid);
            jsonObject.put("level", level);
            jsonObject.put("bandid", brandid);
            JSONObject json = new JSONObject();
            json.put("parameter", jsonObject);
            HttpCollect httpCollect = new HttpCollect(getContext(), SEARCH_URL,
                    SEARCH_CODE, json, this);
            httpCollect.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int BRAND_SEARCH_CODE = 3;

    /**
     * Same payload as search; only BRAND_SEARCH_CODE differs, and it sends the reply through the
     * brand branch of onCallBack.
     */
    public void brandSearch(String opentype, int pageIndex, String keyword,
                            String sortfield, int cateid, int level, String brandid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
            jsonObject.put("keyword", keyword);
            jsonObject.put("sortfield", sortfield);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("opentype", opentype);
            jsonObject.put("cateid", cateid);
            jsonObject.put("level", level);
            jsonObject.put("bandid", brandid);
            JSONObject json = new JSONObject();
            json.put("parameter", jsonObject);
            HttpCollect httpCollect = new HttpCollect(getContext(), SEARCH_URL,
                    BRAND_SEARCH_CODE, json, this);
            httpCollect.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String BRAND_FAV_URL = "/Category/BrandFav";
    public static final int BRAND_FAV_CODE = 4;

    /**
     * Sends the current user, favId and brandId to BRAND_FAV_URL; the reply is handled in
     * onCallBack under BRAND_FAV_CODE.
     */
    public void brandFav(int favId, String brandId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
            jsonObject.put("favId", favId);
            jsonObject.put("brandId", brandId);
            JSONObject json = new JSONObject();
            json.put("parameter", jsonObject);
            HttpCollect httpCollect = new HttpCollect(getContext(), BRAND_FAV_URL, BRAND_FAV_CODE, json, this);
            httpCollect.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallBack(JSONObject jsonObject, int code) {
        if (code == BRAND_SEARCH_CODE) {
            try {
                // A non-zero coder type means no results. The user sees a toast, and FAIL is
                // posted with the brand that "datas" holds, so the brand can still be shown. If
                // reading this error block throws, control falls through to the normal parse
                // below.
                if (jsonObject.has("coder")) {
                    JSONObject errorJson = jsonObject.getJSONObject("coder");
                    if (errorJson.has("type")
                            && !(errorJson.getInt("type") == 0)) {
                        Brand brand = new Brand();
                        if (jsonObject.has("datas")) {
                            JSONObject datasJson = jsonObject.getJSONObject("datas");
                            if (datasJson.has("brand"))
                                brand = parseBrand(datasJson.getJSONObject("brand"));
                        }
                        ToastUtils.show(getContext(), "暂无相关数据");
                        asycToMain(FAIL, brand);
                        return;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Reached when "coder" is absent, its type is 0 or missing, or reading it threw. If
            // "datas" has no "brand", an empty Brand is passed on; a missing "datas" or an
            // unreadable item drops the whole reply.
            try {
                Brand brand = new Brand();
                List<Area> areas = new ArrayList<Area>();
                JSONObject datasJson = jsonObject.getJSONObject("datas");
                if (datasJson.has("brand")) {
                    JSONObject brandJson = datasJson.getJSONObject("brand");
                    brand = parseBrand(brandJson);
                }
                if (datasJson.has("itemList")) {
                    JSONArray itemListJson = datasJson.getJSONArray("itemList");
                    int jsonLength = itemListJson.length();
                    for (int i = 0; i < jsonLength; i++) {
                        JSONObject areaJson = itemListJson.getJSONObject(i);
                        areas.add(parseArea(areaJson));
                    }
                }
                // The item list is passed before the brand.
                asycToMain(BRAND_SEARCH_CODE, areas, brand);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == BRAND_FAV_CODE) {
            try {
                // Only a zero type posts true; a non-zero type, a missing "coder" or a parse error
                // posts nothing, so the caller sees no reply rather than false.
                if (jsonObject.has("coder")) {
                    JSONObject errorJson = jsonObject.getJSONObject("coder");
                    if (errorJson.has("type") && errorJson.getInt("type") == 0) {
                        asycToMain(BRAND_FAV_CODE, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (code == SEARCH_CODE) {
            try {
                // For example, {"coder":{"type":1}} shows the toast and posts FAIL without parsing
                // "datas"; type 0 or no "coder" goes on to the parse below.
                if (jsonObject.has("coder")) {
                    JSONObject errorJson = jsonObject.getJSONObject("coder");
                    if (errorJson.has("type")
                            && !(errorJson.getInt("type") == 0)) {
                        ToastUtils.show(getContext(), "暂无相关数据");
                        asycToMain(FAIL);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Here "datas" must be an array; one unreadable item drops the whole list and
                // nothing is posted.
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                List<Area> areas = new ArrayList<Area>();
                int jsonLength = jsonArray.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject areaJson = jsonArray.getJSONObject(i);
                    areas.add(parseArea(areaJson));
                }
                asycToMain(SEARCH_CODE, areas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing keys leave fields unset. dealId is read as an int and the rest as strings; a read
     * that fails stops the remaining fields, while the partly filled Area is still added to the
     * list.
     */
    private Area parseArea(JSONObject areaJson) {
        Area area = new Area();
        try {
            if (areaJson.has("dealId")) {
                area.setDealId(areaJson.getInt("dealId"));
            }
            if (areaJson.has("dealDefaultImage")) {
                area.setDealDefaultImage(areaJson.getString("dealDefaultImage"));
            }
            if (areaJson.has("title")) {
                area.setTitle(areaJson.getString("title"));
            }
            if (areaJson.has("price")) {
                area.setPrice(areaJson.getString("price"));
            }
            if (areaJson.has("currentPrice")) {
                area.setCurrentPrice(areaJson.getString("currentPrice"));
            }
            if (areaJson.has("gotoUrl")) {
                area.setGotoUrl(areaJson.getString("gotoUrl"));
            }
            if (areaJson.has("subTitle")) {
                area.setSubTitle(areaJson.getString("subTitle"));
            }
            if (areaJson.has("countryName")) {
                area.setCountryName(areaJson.getString("countryName"));
            }
            if (areaJson.has("itemType")) {
                area.setItemType(areaJson.getString("itemType"));
            }
            if (areaJson.has("countryIcon")) {
                area.setCountryIcon(areaJson.getString("countryIcon"));
            }
            if (areaJson.has("label")) {
                area.setLabel(areaJson.getString("label"));
            }
            if (areaJson.has("store")) {
                area.setStore(areaJson.getString("store"));
            }
            if (areaJson.has("soldQuantity")) {
                area.setSoldQuantity(areaJson.getString("soldQuantity"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return area;
    }

    /**
     * Reads the same keys as BrandCore's parser but sets no index letter or type; a failed read
     * returns the partly filled Brand.
     */
    private Brand parseBrand(JSONObject brandJson) {
        Brand brand = new Brand();
        try {
            if (brandJson.has("bandId")) {
                brand.setBandId(brandJson.getString("bandId"));
            }
            if (brandJson.has("icon")) {
                brand.setIcon(brandJson.getString("icon"));
            }
            if (brandJson.has("remark")) {
                brand.setRemark(brandJson.getString("remark"));
            }
            if (brandJson.has("isFav")) {
                brand.setIsFav(brandJson.getInt("isFav"));
            }
            if (brandJson.has("bandName")) {
                brand.setBandName(brandJson.getString("bandName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    /**
     * Every transport error, whatever the request, is posted as FAIL with no payload, so a failed
     * brandFav also reaches the caller as FAIL.
     */
    @Override
    public void onCallError(Throwable throwable, int code, String msg) {
        asycToMain(FAIL);
    }

    public void parseError(JSONObject jsonObject) {

    }

}
