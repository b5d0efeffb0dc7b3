/*
 * Drives the forgot-password flow: sending a verification code, checking it, then submitting the
 * new password. sendCode and CodeCheck post plain JSON. forget wraps its parameters and device
 * info in an envelope, DES-encrypts it into one map entry and sends it with otherPost, and its
 * reply is decrypted from the "json" field. onCallBack handles FORGET_CODE and COECHECK_CODE
 * replies and passes results to asycToMain; SENDCODE_CODE replies and all errors produce no
 * callback.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.DESUtil;
import com.lanvitor.hnc.util.DeviceUtil;
import com.lanvitor.hnc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PassWordCore extends BaseCore implements HttpCollect.INetCallBack{
    /**
     * Request codes 1 to 3 are local to this class and travel with each HttpCollect call back into
     * onCallBack.
     */
    public static final int SENDCODE_CODE = 1;
    public static final int FORGET_CODE = 2;
    public static final int COECHECK_CODE = 3;

    public String sendCodeUrl = "/User/SendCode";
    private String forgetUrl = "/User/ForgetPassWord";
    private String codeCheckUrl = "/User/CodeCheck";


    public PassWordCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    @Override
    public void onCallError(Throwable throwable, int code, String string) {

    }

    @Override
    public void onCallBack(JSONObject jsonObject, int code) {
        switch (code){
            case FORGET_CODE:
                JSONObject json = null;
                try {
                    json = new JSONObject(DESUtil.DecryptDoNet(jsonObject.getString("json"), "CHANGEME"));

                    if(parseCoder(json)){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decrypt or parse failure posts 1 (failure) and stops here, because json
                    // would otherwise be null below.
                    asycToMain(code,1);
                    return;
                }

                try {
                    if(json.has("coder")){
                        JSONObject jsonObj=json.getJSONObject("coder");
                        if(jsonObj.has("type")){
                            if(jsonObj.getString("type").equals("1")){
                                ToastUtils.show(getContext(),jsonObj.getString("message"));
                                asycToMain(code,1);
                            }else {
                                ToastUtils.show(getContext(),jsonObj.getString("message"));
                                // A reply with type 0 reaches here: the server message is still
                                // shown in a toast, and 0 is posted as success.
                                asycToMain(code,0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case COECHECK_CODE:
                try {
                    CodeCheckJson(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
     }

    /**
     * Reads coder from the plain reply. Type 0 posts COECHECK_CODE with the endpoint path, and any
     * other type posts the bare code 404. A missing coder or type posts nothing.
     */
    private void CodeCheckJson(JSONObject jsonObject) {
        try {
            if (jsonObject.has("coder")) {
                JSONObject err=new JSONObject(jsonObject.getString("coder"));
                if (err.has("type")) {
                    int errCode=err.getInt("type");
                    if (errCode == 0) {
                        asycToMain(COECHECK_CODE,codeCheckUrl);
                    }else {
                        asycToMain(404);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The userId argument is not used; the body always carries 0.
     */
    public void sendCode(String userId, String userName, String function) {

        try {
            JSONObject json = new JSONObject();
            json.put("userId", 0);
            json.put("userName", userName);
            json.put("functionName", function);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("parameter", json);

            HttpCollect http = new HttpCollect(getContext(), sendCodeUrl, SENDCODE_CODE, jsonObject, this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the code under functionName Forget, the same function name that forget() later sends.
     */
    public void CodeCheck(String userId, String userName,String code){
        try {
            JSONObject jsonObj=new JSONObject();
            JSONObject json=new JSONObject();
            json.put("userId",userId);
            json.put("userName",userName);
            json.put("functionName","Forget");
            json.put("code",code);

            jsonObj.put("parameter",json);
            HttpCollect http=new HttpCollect(getContext(),codeCheckUrl,COECHECK_CODE,jsonObj,this);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id argument is not used. userId is sent as the string "0", and the new password travels
     * inside the encrypted envelope.
     */
    public void forget(String id,String userName,String password){

        try {
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("password", password);
            json.put("functionName", "Forget");
            json.put("userId", "0");

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("parameter", json);
            jsonObj.put("deviceInfo", getDeviceType());

            Map<String, String> map = new HashMap<>();
            map.put("", DESUtil.EncryptAsDoNet(jsonObj.toString(), "CHANGEME"));

            HttpCollect http = new HttpCollect(getContext(), forgetUrl, FORGET_CODE, map, this);
            http.otherPost();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Gathers the same device fields as LoginCore.getDeviceType; if a lookup throws, the later
     * keys are left out.
     */
    public JSONObject getDeviceType(){
        JSONObject obj=new JSONObject();
        try {
            obj.put("netWork",DeviceUtil.getNetType(getContext()));
            obj.put("deviceNO", DeviceUtil.getPhoneModel());
            obj.put("deviceBrand",DeviceUtil.getPhoneBrand());
            obj.put("deviceSystem",DeviceUtil.getBuildVersion());
            obj.put("appVersion",DeviceUtil.getVersionName(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Follows the same rule as in LoginCore: returns true only after showing the message of a
     * non-zero coder.type in a toast.
     */
    public boolean parseCoder(JSONObject jsonObject){
        try {
            if(jsonObject.has("coder")){
                JSONObject coderJson=jsonObject.getJSONObject("coder");
                if(coderJson.has("type")&&coderJson.getInt("type")!=0){
                    ToastUtils.show(getContext(),coderJson.getString("message"));
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
