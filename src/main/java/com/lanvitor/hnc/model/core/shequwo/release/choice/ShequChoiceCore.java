/*
 * Loads the items a user can pick for a post. getsnsitemform stores the source type, posts userId
 * and source inside a parameter object to the relative path loadsnsitemform, and tags the request
 * with a code chosen by the caller. onCallBack parses every response the same way whatever its
 * code: when coder.type is 0 and datas exists, each entry becomes a GetSNSItemForm, and the list
 * goes to asycToMain with source under the original code.
 */
package com.lanvitor.hnc.model.core.shequwo.release.choice;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.shequwo.GetSNSItemForm;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 加载可选商品列表
 */
public class ShequChoiceCore extends BaseCore implements HttpCollect.INetCallBack{
    public static final int LOADSNSITEMFORM_CODE = 820;
    public static final int PURCHASE_CODE = 821;
    /**
     * Set by getsnsitemform and read when a response is parsed, so it always holds the type from
     * the latest call, not necessarily the one behind the response being handled.
     */
    public String source;
    public static String loadsnsitemform = "/Community/LoadSNSItemForm";
    public ShequChoiceCore(Context context) {
        super(context);
    }

    public ShequChoiceCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    /**
     * code_param comes back unchanged in onCallBack and is the code forwarded to asycToMain, so
     * callers can tell apart several loads made through one instance.
     */
    public void getsnsitemform(int code_param,String userid,String  type){
        this.source = type;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId", userid);
            json.put("source",type);
            jsonObj.put("parameter", json);
            HttpCollect http=new HttpCollect(getContext(),loadsnsitemform,code_param,jsonObj, this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallError(Throwable throwable, int code, String s) {
        System.out.println(throwable);
    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        if(json!=null&&!"".equals(json)){
            try {
                loadsnsitemformJson(code,json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private  void  loadsnsitemformJson(int code,JSONObject json){
        try {
            // Reads the lowercase coder key as a JSON string and parses it again; a missing key or
            // type produces no callback at all.
            if(json.has("coder")){
                JSONObject cJSON = new JSONObject(json.getString("coder"));
                if(cJSON.has("type")){
                    int type = cJSON.getInt("type");
                    if(type==0){
                        // With type 0 but no datas array, nothing reaches asycToMain.
                        if (json.has("datas")) {
                            JSONArray datas = json.getJSONArray("datas");
                            List<GetSNSItemForm> snslist = loadsnsitemformArrays(datas);
                            asycToMain(code,loadsnsitemform,snslist,source);
                        }
                    }else{
                        // status code for a failed request
                        asycToMain(234);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private List<GetSNSItemForm> loadsnsitemformArrays(JSONArray datas) {
        List<GetSNSItemForm> list = new ArrayList<GetSNSItemForm>();
        if (datas != null) {
            try {
                if (datas.length() > 0) {
                    // A non-object entry throws, ending the loop in the outer catch and returning
                    // only the items added before it.
                    for (int i = 0; i < datas.length(); i++) {
                        GetSNSItemForm selfmodule = getitemform(datas.getJSONObject(i));
                        if (selfmodule != null) {
                            list.add(selfmodule);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    private GetSNSItemForm getitemform(JSONObject json) {
        // Fields are set only when their key is present; for {"dealId":"7","title":"Pen"} only
        // dealId and title are filled. itemCateId is stored through setCatid.
        GetSNSItemForm form = new GetSNSItemForm();
        try {
            if(json.has("dealId")){
                form.setDealId(json.getString("dealId"));
            }
            if(json.has("dealDefaultImage")){
                form.setDealDefaultImage(json.getString("dealDefaultImage"));
            }
            if(json.has("price")){
                form.setPrice(json.getString("price"));
            }
            if(json.has("currentPrice")){
                form.setCurrentPrice(json.getString("currentPrice"));
            }
            if(json.has("title")){
                form.setTitle(json.getString("title"));
            }
            if(json.has("itemCateId")){
                form.setCatid(json.getString("itemCateId"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return form;
    }

}
