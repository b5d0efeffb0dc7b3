/*
 * Requests the shop list and a single shop's detail as plain JSON through HttpCollect.post, and
 * turns the replies into LineShop and ShopDetailBy objects. Both requests send the current user
 * id, or "0" when none is set, with xpoint and ypoint fixed at 0. onCallBack dispatches on the
 * request code. The parsers act only when coder.type is 0 and datas is present, and then pass the
 * code, the endpoint path and the parsed result to asycToMain. Errors reach the screen as the code
 * followed by two nulls.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.homepage.LineShop;
import com.lanvitor.hnc.model.enity.homepage.ShopDetailBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffLineCore extends BaseCore implements HttpCollect.INetCallBack{
    /**
     * Endpoint paths are also passed as the second asycToMain argument, so listeners can tell
     * replies apart by path as well as by code.
     */
    public static String Lineshop="/Index/LineShop";
    public static final int LINESHOP_CODE = 325;
    public static String ShopDetailBy="/Index/ShopDetailBy";
    public static final int SHOPDETAILBY_CODE = 610;

    public OffLineCore(Context context) {
        super(context);
    }

    public OffLineCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    public void LineShop() {
        try {
            JSONObject jsonObj=new JSONObject();
            JSONObject json=new JSONObject();


            // A null or empty current user id is sent as the string "0".
            if (HncApplication.getInstance().getCurrentUserId()!=null && !"".equals(HncApplication.getInstance().getCurrentUserId())) {
                json.put("userId",HncApplication.getInstance().getCurrentUserId());
            } else {
                json.put("userId","0");
            }
            // Coordinates are always sent as 0 here.
            json.put("xpoint",0);
            json.put("ypoint",0);

            jsonObj.put("parameter",json);
            HttpCollect http=new HttpCollect(getContext(),Lineshop,LINESHOP_CODE,jsonObj,this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body as LineShop plus shopId; the reply is handled by ShopDetailByjson.
     */
    public void ShopDetailBy(String shopId) {
        try {
            JSONObject jsonObj=new JSONObject();
            JSONObject json=new JSONObject();
            json.put("shopId",shopId);


            if (HncApplication.getInstance().getCurrentUserId()!=null && !"".equals(HncApplication.getInstance().getCurrentUserId())) {
                json.put("userId",HncApplication.getInstance().getCurrentUserId());
            } else {
                json.put("userId","0");
            }
            json.put("xpoint",0);
            json.put("ypoint",0);

            jsonObj.put("parameter",json);
            HttpCollect http=new HttpCollect(getContext(),ShopDetailBy,SHOPDETAILBY_CODE,jsonObj,this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallError(Throwable throwable, int code, String string) {
        System.out.println(throwable);
        // The screen gets its own code with no shops or detail.
        asycToMain(code, null, null);
    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        // Only a null reply stops here, and nothing is reported to the screen in that case.
        if (json == null || "".equals(json)) {
            return;
        }

        // The two checks are independent, but the codes differ, so at most one parser runs for a
        // reply.
        if (code==LINESHOP_CODE) {
            try {
                Lineshopjson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (code==SHOPDETAILBY_CODE) {
            try {
                ShopDetailByjson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses coder from its string form. On type 0 with datas present, it builds the detail and
     * posts it; a non-zero type or missing fields post nothing.
     */
    private void ShopDetailByjson(JSONObject json) {
        try {
            if (json.has("coder")) {
                JSONObject err=new JSONObject(json.getString("coder"));
                if (err.has("type")) {
                    int errCode=err.getInt("type");
                    if (errCode == 0) {
                        if (json.has("datas")) {
                            JSONObject datas = new JSONObject(json.getString("datas"));
                            ShopDetailBy detailBy = ShopDetailByJSON(datas);
                            asycToMain(SHOPDETAILBY_CODE,ShopDetailBy,detailBy);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies only the keys that are present. A value of the wrong type, such as a non-numeric
     * xpoint, stops copying at that point, and the partly filled object is still returned.
     */
    private ShopDetailBy ShopDetailByJSON(JSONObject datas) {
        ShopDetailBy detailBy=new ShopDetailBy();

        try {

            if (datas.has("shopid")) {
                detailBy.setShopid(datas.getString("shopid"));
            }
            if (datas.has("shopImage")) {
                detailBy.setShopImage(datas.getString("shopImage"));
            }
            if (datas.has("name")) {
                detailBy.setName(datas.getString("name"));
            }
            if (datas.has("address")) {
                detailBy.setAddress(datas.getString("address"));
            }
            if (datas.has("tel")) {
                detailBy.setTel(datas.getString("tel"));
            }
            if (datas.has("xpoint")) {
                detailBy.setXpoint(datas.getDouble("xpoint"));
            }
            if (datas.has("ypoint")) {
                detailBy.setYpoint(datas.getDouble("ypoint"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBy;
    }

    /**
     * Here datas must be a JSON array; if it is not, getJSONArray throws and nothing is posted.
     */
    private void Lineshopjson(JSONObject json) {
        try {
            if (json.has("coder")) {
                JSONObject err=new JSONObject(json.getString("coder"));
                if (err.has("type")) {
                    int errCode=err.getInt("type");
                    if (errCode == 0) {
                        if (json.has("datas")) {
                            JSONArray datas = json.getJSONArray("datas");
                            List<LineShop> shops = LineshopArrays(datas);
                            asycToMain(LINESHOP_CODE,Lineshop,shops);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list for null or empty input. An unreadable element ends the loop, and the
     * shops gathered before it are kept.
     */
    private List<LineShop> LineshopArrays(JSONArray datas) {
        List<LineShop> shops = new ArrayList<>();
        if(datas!=null){
            try {
                if (datas.length() > 0) {
                    for (int i = 0; i < datas.length(); i++) {
                        LineShop shop = getLineShop(datas.getJSONObject(i));
                        if (shop != null)
                            shops.add(shop);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shops;
    }

    /**
     * Maps shopid and icon to shopId and image; an absent key leaves its setter uncalled.
     */
    private LineShop getLineShop(JSONObject jsonObject) {
        LineShop shop = new LineShop();
        try {
            if(jsonObject.has("shopid")){
                shop.setShopId(jsonObject.getString("shopid"));
            }
            if(jsonObject.has("icon")){
                shop.setImage(jsonObject.getString("icon"));
            }
            if(jsonObject.has("name")){
                shop.setName(jsonObject.getString("name"));
            }
            if(jsonObject.has("address")){
                shop.setAddress(jsonObject.getString("address"));
            }
            if(jsonObject.has("xpoint")){
                shop.setXpoint(jsonObject.getDouble("xpoint"));
            }
            if(jsonObject.has("ypoint")){
                shop.setYpoint(jsonObject.getDouble("ypoint"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shop;
    }
}
