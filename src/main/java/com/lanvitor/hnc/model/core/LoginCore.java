/*
 * Builds login, registration, password-change, code-sending and username-check requests, posts
 * them through HttpCollect, and routes each reply back into onCallBack or onCallError by the
 * integer request code given to HttpCollect. Login, registration and password-change bodies wrap a
 * "parameter" object plus device info, are DES-encrypted into one map entry and sent with
 * otherPost; code-sending and name checks send plain JSON with post. Encrypted replies are
 * decrypted from their "json" field before parsing. A successful login or registration stores user
 * id, name and password in both HncApplication and DbHelper, and parseLogin then starts an
 * EMClient chat login using the name held in HncApplication. Results reach the screen through
 * asycToMain or the excuter's excuteFinish.
 */
package com.lanvitor.hnc.model.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.DESUtil;
import com.lanvitor.hnc.util.DeviceUtil;
import com.lanvitor.hnc.util.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCore extends BaseCore implements HttpCollect.INetCallBack{
    /**
     * Request codes tag each HttpCollect call and come back unchanged in onCallBack and
     * onCallError, so they must stay distinct from one another within this class.
     */
    public static final int LOGIN_CODE = 2001;
    public static final int MIDIFYID = 82;
    public static final int REGIST_CODE = 2002;
    public static final int SENDCODE_CODE = 2003;
    public static final int REGISTER_CHECK_CODE = 2004;
    /**
     * Result values sent with LOGIN_CODE and REGIST_CODE: LOGIN_SU (0) for success and LOGIN_FA
     * (1) for failure.
     */
    public static final int LOGIN_SU = 0;
    public static final int LOGIN_FA = 1;

    /**
     * Endpoint paths are relative and are passed as the url argument of HttpCollect.
     */
    public String loginUrl = "/User/Login";
    public String registUrl = "/User/AddUser";
    public String sendCodeUrl = "/User/SendCode";
    public String registerCheckUrl = "/User/RegisterCheck";

    private String modifypassword = "/Myself/UpdatePwd";

    private static final String TAG = "LoginCore";

    /**
     * Holds the last password given to login or regist; it is set before the request is built and
     * is not read anywhere else in this class.
     */
    String pwd = "";

    private boolean isLogining;
    public LoginCore(Context context) {
        super(context);
    }

    public LoginCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    /**
     * Sends the new password and verification code under functionName Update, wrapped and
     * encrypted in the same way as login; the reply arrives as MIDIFYID and is handled by
     * UpdatePwdJson.
     */
    public void UpdatePwd(String userId, String newpwd, String code) {
        try {
            JSONObject jsonObj=new JSONObject();
            JSONObject json=new JSONObject();
            json.put("userId",userId);
            json.put("newPwd",newpwd);
            json.put("functionName","Update");
            json.put("code",code);

            jsonObj.put("parameter",json);
            jsonObj.put("deviceInfo",getDeviceType());

            Map<String, String> map = new HashMap<>();

            // The whole envelope, parameter plus deviceInfo, is encrypted into a single map value
            // under an empty key, and otherPost sends that map.
            map.put("", DESUtil.EncryptAsDoNet(jsonObj.toString(), "CHANGEME"));

            HttpCollect http=new HttpCollect(getContext(),modifypassword,MIDIFYID,map,this);
            http.otherPost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers pwd, then posts userName and password in the encrypted envelope; the reply goes to
     * parseLogin with LOGIN_CODE. If building the request throws, the exception is only printed
     * and no callback fires.
     */
    public void login(String userName,String pwd){

        this.pwd = pwd;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName",userName);
            jsonObject.put("password",pwd);

            JSONObject jsonObj=new JSONObject();
            jsonObj.put("parameter",jsonObject);
            jsonObj.put("deviceInfo",getDeviceType());

            Map<String, String> map = new HashMap<>();

            map.put("", DESUtil.EncryptAsDoNet(jsonObj.toString(), "CHANGEME"));

            HttpCollect http=new HttpCollect(getContext(),loginUrl,LOGIN_CODE,map,this);
            http.otherPost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same envelope and reply path as login, so a successful registration also stores the
     * credentials. userId 0 and functionName Add go with the new account, and tjUserName is passed
     * on as given.
     */
    public void regist(String userName,String pwd,String nickName,String tjUserName,String code){

        this.pwd = pwd;

        try {
            JSONObject json=new JSONObject();
            json.put("userName",userName);
            json.put("password",pwd);
            json.put("nickName",nickName);
            json.put("tjUserName",tjUserName);
            json.put("functionName","Add");
            json.put("code",code);
            json.put("userId",0);

            JSONObject jsonObj=new JSONObject();
            jsonObj.put("parameter",json);
            jsonObj.put("deviceInfo",getDeviceType());

            Map<String, String> map = new HashMap<>();
            map.put("", DESUtil.EncryptAsDoNet(jsonObj.toString(), "CHANGEME"));
            HttpCollect http=new HttpCollect(getContext(),registUrl,REGIST_CODE,map,this);
            http.otherPost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects network type, model, brand, OS build and app version for the deviceInfo field. If a
     * lookup throws, filling stops at that key, but the partly filled object is still returned.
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
     * Unlike the encrypted requests, this posts plain JSON through post() with no deviceInfo, and
     * onCallBack reads the reply directly without decrypting it.
     */
    public void sendCode(String userId,String userName,String function){

        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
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
     * Sends only the user name, as plain JSON; onCallBack reports the outcome through excuteFinish
     * as a boolean.
     */
    public void registerCheck(String userName){

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            JSONObject json=new JSONObject();
            json.put("parameter",jsonObject);

            HttpCollect httpCollect = new HttpCollect(getContext(), registerCheckUrl, REGISTER_CHECK_CODE, json, this);
            httpCollect.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallError(Throwable throwable, int code, String string) {
        Log.e(TAG,"onCallError");
        // The caller hears of the failure in the form of a failed reply.
        if(code==LOGIN_CODE||code==REGIST_CODE){
            // Login and registration listeners receive the int LOGIN_FA, while code and name
            // checks receive boolean false, matching the value types onCallBack sends for each
            // code. A MIDIFYID failure matches no branch, so nothing is reported.
            asycToMain(code,LOGIN_FA);
        }else if(code==SENDCODE_CODE||code==REGISTER_CHECK_CODE){
            asycToMain(code,false);
        }
    }

    @Override
    public void onCallBack(JSONObject jsonObject, int code) {
        // Dispatches by request code. For SENDCODE_CODE, a coder.type of "1" shows the server
        // message and reports false, and any other type reports true; a reply without coder or
        // type reports nothing.
        switch (code){
            case LOGIN_CODE:
            case REGIST_CODE:
                parseLogin(jsonObject,code);
                break;
            case SENDCODE_CODE:
                try {
                    if(jsonObject.has("coder")){
                        JSONObject json=jsonObject.getJSONObject("coder");
                        if(json.has("type")){
                            if(json.getString("type").equals("1")){
                                ToastUtils.show(getContext(),json.getString("message"));
                                asycToMain(SENDCODE_CODE,false);
                            }else {
                                asycToMain(SENDCODE_CODE,true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REGISTER_CHECK_CODE:
                try {
                    if(jsonObject.has("coder")){
                        JSONObject json=jsonObject.getJSONObject("coder");
                        if(json.has("message")){
                            // Only a message exactly equal to this literal counts as true. A
                            // missing coder reports false, but a coder without a message reports
                            // nothing.
                            if(json.getString("message").equals("成功")){
                                getExcuter().excuteFinish(REGISTER_CHECK_CODE,true);
                            }else {
                                getExcuter().excuteFinish(REGISTER_CHECK_CODE,false);
                            }
                        }
                    }else {
                        getExcuter().excuteFinish(REGISTER_CHECK_CODE,false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MIDIFYID:
                try {
                    UpdatePwdJson(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Decrypts the reply. On coder.type 0 it copies each field present in datas into
     * HncApplication and DbHelper, then posts MIDIFYID with the endpoint path; any other type
     * posts 404 with the same path. A missing coder or type reports nothing.
     */
    private void UpdatePwdJson(JSONObject jo) {

        try {
            JSONObject json = new JSONObject(DESUtil.DecryptDoNet(jo.getString("json"), "CHANGEME"));

            if(json.has("coder")){
                JSONObject err=new JSONObject(json.getString("coder"));
                if(err.has("type")){
                    int errCode=err.getInt("type");
                    if(errCode == 0){
                        // Reading datas with getString and parsing it again accepts datas either
                        // as a nested object or as a JSON-encoded string.
                        JSONObject datas=new JSONObject(json.getString("datas"));
                        HncApplication app=HncApplication.getInstance();
                        DbHelper db=DbHelper.getInstance(getContext());
                        if(datas.has("userId")){
                            app.setUserId(datas.getString("userId"));
                            db.put("userid",datas.getString("userId"));
                        }
                        if(datas.has("userName")){
                            app.setUserName(datas.getString("userName"));
                            db.put("username",datas.getString("userName"));
                        }
                        if(datas.has("password")){
                            app.setPassword(datas.getString("password"));
                            db.put("password",datas.getString("password"));
                        }
                        asycToMain(MIDIFYID,modifypassword);
                    } else {
                        asycToMain(404,modifypassword);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Decrypts the reply. If parseCoder finds a non-zero coder.type, it has already shown the
     * message and the method returns without calling excuteFinish. A decrypt or parse failure
     * reports LOGIN_FA and still falls through. With datas present, userId, userName and password
     * must all be non-null to be stored and reported as LOGIN_SU; otherwise LOGIN_FA is sent.
     * Without datas, nothing is reported.
     */
    public void parseLogin(JSONObject jo,int code){
        JSONObject json = null;
        try {
            json = new JSONObject(DESUtil.DecryptDoNet(jo.getString("json"), "CHANGEME"));

            if(parseCoder(json)){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getExcuter().excuteFinish(code,LOGIN_FA);
        }

        // Skipped when decryption threw and json stayed null; that failure was already reported
        // above.
        if(json != null && json.has("datas")){
            String userId=null,userName=null,password=null;
            // Starts as an empty object, so if datas is not an object the has checks below are
            // false and the result is LOGIN_FA.
            JSONObject login=new JSONObject();
            try {
                login=json.getJSONObject("datas");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if(login.has("userId")){
                try {
                    userId=login.getString("userId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }if(login.has("userName")){
                try {
                    userName=login.getString("userName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }if(login.has("password")){
                try {
                    password=login.getString("password");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(userId!=null&&userName!=null&&password!=null){
                HncApplication app=HncApplication.getInstance();
                app.setUserId(userId);
                app.setUserName(userName);
                app.setPassword(password);
                DbHelper db= DbHelper.getInstance(getContext());
                db.put("userid",userId);
                db.put("username",userName);
                db.put("password",password);
                app.setUserId(userId);
                app.setUserName(userName);
                app.setPassword(password);
                getExcuter().excuteFinish(code,LOGIN_SU);
            }else {
                getExcuter().excuteFinish(code,LOGIN_FA);
            }
        }

        // Reached on every path that does not return early above, failures included, and signs in
        // with whatever name HncApplication currently holds.
        login();

    }

    /**
     * Returns true only when coder has a non-zero type, after showing coder.message in a toast. A
     * missing coder, a missing type, type 0, a missing message or a parse error returns false, so
     * the caller goes on.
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

    /**
     * Signs the name stored in HncApplication into EMClient with a constant password. On success
     * it sets HncApplication.isLogin and updates the chat nickname to that same name; failures are
     * only logged.
     */
    public void login() {

        String userName = HncApplication.getInstance().getUserName();

        //设置本地登陆账号密码
        EMClient.getInstance().login(userName,"EM_PASSWORD_PLACEHOLDER",new EMCallBack() {
            @Override
            public void onSuccess() {
                //登陆成功后操作
                try {
                    HncApplication.isLogin = true;
                    isLogining = false;
                } catch (Exception e) {
                    // If setting the flags throws, the chat session is logged out on the UI thread
                    // and the nickname update is skipped. This path needs getContext() to be an
                    // Activity.
                    e.printStackTrace();
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            EMClient.getInstance().logout(true,null);

                        }
                    });
                    return;
                }
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(HncApplication.getInstance().getUserName());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                //登陆失败处理
                Log.e("hncgo", "login　fail");
            }
        });
    }

}
