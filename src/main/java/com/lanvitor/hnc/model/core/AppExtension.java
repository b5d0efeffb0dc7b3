/*
 * Asks the server whether an extension alert exists for the current user and, if so, shows it in a
 * RedDialog. The reply's "coder" field is checked for type 0. The "datas" field is then copied
 * field by field into an Extension by getred, and showDialog displays it. A failed request and any
 * other reply code do nothing.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.Extension;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.widget.dialog.RedDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展类
 */
public class AppExtension extends BaseCore implements HttpCollect.INetCallBack {


    public static final int EXTENSION_CODE = 22001;

    private String url = "/Help/ExtensionAlert";

    public AppExtension(Context context) {
        super(context);
    }

    public void postExtension() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", HncApplication.getInstance().getCurrentUserId());
            // The post sits inside the try block, so a JSONException while building the body skips
            // the request.
            post(jo, url, EXTENSION_CODE,
                    this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallError(Throwable ex, int code, String msg) {

    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        // A null reply, or a reply with any code other than EXTENSION_CODE, is ignored.
        if (json != null && !"".equals(json)) {
            if (code == EXTENSION_CODE) {
                try {
                    redJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void redJson(JSONObject json) {
        try {
            // "coder" and "datas" are read with getString and parsed again, so each can be either
            // a nested object or a JSON-encoded string.
            if (json.has("coder")) {
                JSONObject codeObject = new JSONObject(json.getString("coder"));
                if (codeObject.has("type")) {
                    int type = codeObject.getInt("type");
                    // Only type 0 shows the dialog; any other type ends quietly.
                    if (type == 0) {
                        JSONObject dataObject = new JSONObject(json.getString("datas"));
                        Extension m = getred(dataObject);
                        if (m != null) {
                            showDialog(m);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies id, title, price and gotoUrl when they are present. If a field has the wrong type,
     * copying stops there, but the partly filled Extension is still returned.
     */
    private Extension getred(JSONObject json) {
        Extension mySelfModule = new Extension();
        try {
            if (json.has("id")) {
                mySelfModule.setId(json.getInt("id"));
            }
            if (json.has("title")) {
                mySelfModule.setTitle(json.getString("title"));
            }
            if (json.has("price")) {
                mySelfModule.setPrice(json.getDouble("price"));
            }
            if (json.has("gotoUrl")) {
                mySelfModule.setGotoUrl(json.getString("gotoUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mySelfModule;
    }

    public void parseExtension(JSONObject json) {
        Extension book = JSON.parseObject(json.toString(), Extension.class);
    }

    /**
     * Builds the dialog with the RedDialog style around m and shows it immediately.
     */
    public void showDialog(Extension m) {
        RedDialog dialog = new RedDialog(getContext(),
                R.style.RedDialog, m);
        dialog.show();
    }


}
