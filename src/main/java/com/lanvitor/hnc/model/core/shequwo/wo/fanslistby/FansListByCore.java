/*
 * Loads one page of a user's fans or of the users they follow. fanslistby and followlistby build
 * the same body of userId and pageIndex inside a parameter object and differ only in path and
 * request code; onCallBack uses the code to pick fanslistbyJson or followlistbyJson. Both parsers
 * share fanslistbyArrays and getfanslistby, so fan and follow entries come out as the same
 * FansListBy type and are told apart only by the code and path handed to asycToMain.
 */
package com.lanvitor.hnc.model.core.shequwo.wo.fanslistby;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.shequwo.FansListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 我的粉丝列表
 */
public class FansListByCore extends BaseCore implements HttpCollect.INetCallBack{
    /**
     * These codes are what keep the two responses apart, since both lists are parsed into the same
     * type.
     */
    public static final int SHEQUFANSLISTBY_CODE = 770;
    public static final int SHEQUFOLLOWLISTBY_CODE = 771;
    public static String shequfanslistby = "/Community/FansListBy";
    public static String shequfollowlistby = "/Community/FollowListBy";

    public FansListByCore(Context context) {
        super(context);
    }

    public FansListByCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }
    /**
     * Any failure while building or starting the request is only printed, and the caller gets
     * neither a result nor an error callback.
     */
    public void fanslistby(String userId,int pageindex){
        try{
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId",userId);
            json.put("pageIndex",pageindex);
            jsonObj.put("parameter", json);
            HttpCollect http=new HttpCollect(getContext(), shequfanslistby, SHEQUFANSLISTBY_CODE, jsonObj, this);
            http.post();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void followlistby(String userId,int pageindex){
        try{
            JSONObject jsonObj = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("userId",userId);
            json.put("pageIndex",pageindex);
            jsonObj.put("parameter", json);
            HttpCollect http=new HttpCollect(getContext(), shequfollowlistby, SHEQUFOLLOWLISTBY_CODE, jsonObj, this);
            http.post();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only printed; errors never reach asycToMain, so the caller is not told the load failed.
     */
    @Override
    public void onCallError(Throwable throwable, int i, String s) {
        System.out.println(throwable);
    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        if(json!=null&&!"".equals(json)){
            // The two checks are separate ifs, but a code can equal only one of the constants, so
            // each response is parsed at most once; any other code is ignored.
            if(code==SHEQUFANSLISTBY_CODE){
                try {
                    fanslistbyJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            if(code==SHEQUFOLLOWLISTBY_CODE){
                try {
                    followlistbyJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }
    }
    /**
     * Follow entries go through the same FansListBy mapper as fans. fansList stays null when
     * datas is missing or unreadable, and that null is still posted to the main thread.
     */
    private void followlistbyJson(JSONObject json){
        List<FansListBy> fansList = null;
        if(json.has("datas")){
            try {
                JSONArray datas = json.getJSONArray("datas");
                fansList = fanslistbyArrays(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        asycToMain(SHEQUFOLLOWLISTBY_CODE, shequfollowlistby,fansList );
    }

    /**
     * A missing or unreadable datas array leaves fansList null, and that null is still passed on,
     * as in the follow parser.
     */
    private void fanslistbyJson(JSONObject json){
        List<FansListBy> fansList = null;
        if(json.has("datas")){
            try {
                JSONArray datas = json.getJSONArray("datas");
                fansList = fanslistbyArrays(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        asycToMain(SHEQUFANSLISTBY_CODE, shequfanslistby, fansList );
    }

    /**
     * 根据数组JSONArray转换封装成List
     */
    private List<FansListBy> fanslistbyArrays(JSONArray datas) {
        List<FansListBy> module = new ArrayList<FansListBy>();
        if (datas != null) {
            try {
                if (datas.length() > 0) {
                    // A non-object entry throws and ends the loop in the outer catch, so the list
                    // holds only the entries before it.
                    for (int i = 0; i < datas.length(); i++) {
                        FansListBy selfmodule = getfanslistby(datas.getJSONObject(i));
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
    private FansListBy getfanslistby(JSONObject json){
        // Each field is copied only when its key exists, and followId is stored through
        // setFollowFlag. For {"userId":"12","fans":"3"} only userId and fans are set; the rest
        // keep the new object's defaults.
        FansListBy mySelfModule = new FansListBy();
        try {
            if(json.has("userId")){
                mySelfModule.setUserId(json.getString("userId"));
            }
            if(json.has("nickName")){
                mySelfModule.setNickName(json.getString("nickName"));
            }
             if(json.has("userIcon")){
                mySelfModule.setUserIcon(json.getString("userIcon"));
            }
            if(json.has("fans")){
                mySelfModule.setFans(json.getString("fans"));
            }
            if(json.has("snsCount")){
                mySelfModule.setSnsCount(json.getString("snsCount"));
            }
            if(json.has("isfollowed")){
                mySelfModule.setIsfollowed(json.getString("isfollowed"));
            }
            if(json.has("followId")){
                mySelfModule.setFollowFlag(json.getString("followId"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mySelfModule;
    }
}
