/*
 * Fetches the current user's cart for an excuter. It posts the user id to the cart endpoint, maps
 * the reply's data object to CartInfo and hands the result to the main thread through asycToMain.
 * A failed request delivers nothing.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.CartInfo;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前购物车信息
 */
public class AppCart extends BaseCore implements HttpCollect.INetCallBack {


    /**
     * Request code for this call; it has a different value from EpaqCore.CART_CODE even though the
     * names match.
     */
    public static final int CART_CODE = 23001;

    private String url = "/Help/CartInfoById";

    public AppCart(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    public void postCart() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", HncApplication.getInstance().getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(jo, url, CART_CODE,
                this, false);
    }

    /**
     * Errors are dropped, so the excuter gets no result on failure.
     */
    @Override
    public void onCallError(Throwable ex, int code, String msg) {

    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        // Every reply code is treated as a cart reply.
        parseCart(parseDatas(json));
    }

    public void parseCart(JSONObject json) {
        CartInfo cart = JSON.parseObject(json.toString(), CartInfo.class);
        // Only a successfully mapped cart is delivered.
        if (cart != null) {
            asycToMain(cart);
        }
    }


}
