/*
 * Fetches one page of the comments a user has written. comtsnslistby posts userId and pageIndex
 * inside a parameter object to shequcomtsnslistby with SHEQUCOMTSNSLISTBY_CODE; onCallBack sends
 * matching responses to comtsnslistJson, which maps datas to ComtSNSListBy objects and passes the
 * list to asycToMain. No coder or type field is checked before datas is read.
 */
package com.lanvitor.hnc.model.core.shequwo.wo.evaluate;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.shequwo.ComtSNSListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 我的评论
 */
public class EvaluateCore extends BaseCore implements HttpCollect.INetCallBack{
    public static final int SHEQUCOMTSNSLISTBY_CODE = 772;
    public static String shequcomtsnslistby = "/Community/ComtSNSListBy";
    public EvaluateCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }
    public void comtsnslistby(String userId,int pageindex){
        try{
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId",userId);
            // pageIndex is sent as given; the class keeps no paging state, so the caller tracks
            // which page comes next.
            json.put("pageIndex",pageindex);
            jsonObj.put("parameter", json);
            HttpCollect http=new HttpCollect(getContext(), shequcomtsnslistby, SHEQUCOMTSNSLISTBY_CODE, jsonObj, this);
            http.post();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Left empty, so a network error is neither logged nor passed to asycToMain, and the caller
     * gets no callback.
     */
    @Override
    public void onCallError(Throwable throwable, int i, String s) {

    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        if(json!=null&&!"".equals(json)){
            if(code==SHEQUCOMTSNSLISTBY_CODE){
                try {
                    comtsnslistJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

        }
    }
    private void comtsnslistJson(JSONObject json){
        // Stays null when datas is missing or not an array, and asycToMain still receives that
        // null, so receivers must handle null as well as an empty list.
        List<ComtSNSListBy> comt = null;
        if(json.has("datas")){
            try {
                JSONArray datas = json.getJSONArray("datas");
                comt = comtsnslistArrays(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        asycToMain(SHEQUCOMTSNSLISTBY_CODE, shequcomtsnslistby,comt );
    }

    /**
     * 根据数组JSONArray转换封装成List
     */
    private List<ComtSNSListBy> comtsnslistArrays(JSONArray datas) {
        List<ComtSNSListBy> module = new ArrayList<ComtSNSListBy>();
        if (datas != null) {
            try {
                if (datas.length() > 0) {
                    // A non-object entry throws, ending the loop in the outer catch with only the
                    // earlier items kept.
                    for (int i = 0; i < datas.length(); i++) {
                        ComtSNSListBy selfmodule = getcomtsnslist(datas.getJSONObject(i));
                        if (selfmodule != null) {
                            module.add(selfmodule);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return module;
    }
    private ComtSNSListBy getcomtsnslist(JSONObject json){
        // comtId, snsId, itemId, snsImage and content are each copied only when present; if a
        // getString call throws, fields set before it are kept and the object is still returned.
        ComtSNSListBy list = new ComtSNSListBy();
        try {
            if(json.has("comtId")){
                list.setComtId(json.getString("comtId"));
            }
            if(json.has("snsId")){
                list.setSnsId(json.getString("snsId"));
            }
            if(json.has("itemId")){
                list.setItemId(json.getString("itemId"));
            }
            if(json.has("snsImage")){
                list.setSnsImage(json.getString("snsImage"));
            }
            if(json.has("content")){
                list.setContent(json.getString("content"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }
}
