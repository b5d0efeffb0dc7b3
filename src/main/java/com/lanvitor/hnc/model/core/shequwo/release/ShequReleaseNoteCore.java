/*
 * Publishes a community post: addsns uploads form fields and image files to Constance.PHPURL plus
 * addsns, tagged with ADDSNS_CODE. Every callback first clears the Photograph_imag folder under
 * Constance.HOME_PATH, then addsnsJson shows a toast when the Coder type is 0.
 */
package com.lanvitor.hnc.model.core.shequwo.release;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 发布动态
 */
public class ShequReleaseNoteCore extends BaseCore implements HttpCollect.INetCallBack{
    /**
     * Request code handed to HttpCollect and checked in onCallBack to route the upload response.
     */
    public static final int ADDSNS_CODE = 49;
    public static String addsns = "/upimg.html";
    public ShequReleaseNoteCore(Context context) {
        super(context);
    }

    public ShequReleaseNoteCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    public void addsns(Map<String,String> params,List<String> filePaths){
        try {
            HttpCollect http=new HttpCollect(getContext(), Constance.PHPURL+addsns, ADDSNS_CODE, this);
            // Every path in filePaths is sent under the one field name sns_images[]; any exception
            // while building or starting the request is only printed.
            http.uploadFiles(params, filePaths,"sns_images[]");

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
        // Runs before the json and code checks, so the folder is emptied on every response,
        // whether or not the post succeeded.
        File dir = new File(Constance.HOME_PATH+"/Photograph_imag");
        File[] files = dir.listFiles();
        CharUtil.deleteFilesByDirectory(files);
        if(json!=null&&!"".equals(json)){
            if(code==ADDSNS_CODE){
                try {
                    addsnsJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private  void  addsnsJson(JSONObject json){
        try {
            // The key is read as Coder with a capital C; a missing key or a type other than 0
            // leaves the user with no message.
            if(json.has("Coder")){
                JSONObject cJSON = new JSONObject(json.getString("Coder"));
                if(cJSON.has("type")){
                    int type = cJSON.getInt("type");
                    if(type==0){
                        ToastUtils.show(getContext(),"发布成功，请刷新...");
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
