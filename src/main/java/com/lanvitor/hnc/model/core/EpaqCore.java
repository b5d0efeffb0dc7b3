/*
 * Adds one unit of an item to the current user's cart. It posts the user id, the item id and a
 * quantity of 1. It then reports true through asycToMain only when the reply's "Coder" object has
 * type 0; any other outcome, including a failed request, delivers nothing.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车
 */
public class EpaqCore extends BaseCore
        implements HttpCollect.INetCallBack {


    // 加入购物车
    public static final int CART_CODE = 6001;

    private String url = "/Help/AddToShoppingCart";

    public EpaqCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    public void addShoping(int id) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", HncApplication.getInstance().getCurrentUserId());
            // The quantity is always 1; adding more than one unit takes repeated calls.
            jo.put("quantity", 1);
            jo.put("itemId", id);
            post(jo, url,
                    CART_CODE, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallError(Throwable ex, int code, String msg) {

    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        if (json != null) {
            // The key checked here is the capitalised "Coder", unlike the lowercase "coder" in
            // AppExtension.
            if (json.has("Coder")) {
                try {
                    JSONObject jo = json.getJSONObject("Coder");
                    if (jo.has("type") && jo.getInt("type") == 0) {
                        asycToMain(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
