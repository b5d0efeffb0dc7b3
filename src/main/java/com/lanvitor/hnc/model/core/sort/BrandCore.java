/*
 * Loads one page of brands, turns each into a Brand tagged with an uppercase index letter, and
 * passes the list to asycToMain under LOAD_BRAND_CODE. loadBrand posts the current user's id and
 * the page through HttpCollect, and the reply comes back through onCallBack, which reads the
 * "datas" array. The index letter comes from getPinYin, the first character of the name's
 * transliteration. It is checked against reg, so a result that is not a Latin letter is grouped
 * under "#".
 */
package com.lanvitor.hnc.model.core.sort;

import android.content.Context;
import android.util.Log;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandCore extends BaseCore implements HttpCollect.INetCallBack {
    private static final String TAG = "BrandCore";
    private static final String LOAD_BRAND_URL = "/Category/LoadBrand";
    public static final int LOAD_BRAND_CODE = 1;

    public BrandCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    @Override
    public void onCallError(Throwable throwable, int code, String string) {
        // Failures are only logged; nothing is passed to asycToMain, so the caller gets no result
        // for a failed load.
        Log.e(TAG, "onCallError");
    }

    @Override
    public void onCallBack(JSONObject jsonObject, int code) {
        if (code == LOAD_BRAND_CODE) {
            try {
                // A JSONException anywhere, including a missing "datas" or one unreadable entry,
                // abandons the whole page and nothing is passed on.
                JSONArray datasJson = jsonObject.getJSONArray("datas");
                List<Brand> brandLists = new ArrayList<Brand>();
                int datasJsonLength = datasJson.length();
                for (int i = 0; i < datasJsonLength; i++) {
                    JSONObject itemJson = datasJson.getJSONObject(i);
                    Brand brand = new Brand();
                    if (itemJson.has("bandId")) {
                        brand.setBandId(itemJson.getString("bandId"));
                    }
                    if (itemJson.has("icon")) {
                        brand.setIcon(itemJson.getString("icon"));
                    }
                    if (itemJson.has("remark")) {
                        brand.setRemark(itemJson.getString("remark"));
                    }
                    if (itemJson.has("isFav")) {
                        brand.setIsFav(itemJson.getInt("isFav"));
                    }
                    if (itemJson.has("bandName")) {
                        String name = itemJson.getString("bandName");
                        brand.setBandName(name);
                        String letter = getPinYin(name);
                        // matches needs the whole string to fit reg, so only a one-letter result
                        // passes; an empty name gives "" from getPinYin and falls to "#".
                        if (letter.matches(reg)) {
                            brand.setLetter(letter);
                        } else {
                            brand.setLetter("#");
                        }
                    }

                    brand.setType(0);
                    brandLists.add(brand);
                }

                asycToMain(LOAD_BRAND_CODE, brandLists);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The userId comes from HncApplication's current user; a JSON error is printed and no request
     * is sent.
     */
    public void loadBrand(int pageIndex) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
            jsonObject.put("pageIndex", pageIndex);
            JSONObject json = new JSONObject();
            json.put("parameter", jsonObject);
            HttpCollect httpCollect = new HttpCollect(getContext(), LOAD_BRAND_URL, LOAD_BRAND_CODE, json, this);
            httpCollect.post();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each token's transliteration or source text and returns the uppercased first character
     * as a one-character string, or "" when there are no tokens or they add no text. For example,
     * if the first token is a pinyin token with target "li", the result is "L".
     */
    public static String getPinYin(String input) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // type 2: pinyin token, use its transliteration
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        if (sb.length() == 0) {
            return "";
        }
        return String.valueOf(sb.toString().toUpperCase().charAt(0));
    }

    /**
     * A single ASCII letter of either case, used by onCallBack to accept or reject the index
     * letter.
     */
    String reg = "[a-zA-Z]";
}
