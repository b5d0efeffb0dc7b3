/*
 * Wraps Volley requests to the app's server. Each instance holds a target path, a request code and
 * a callback, and one of get(), getForOther(), post(), otherPost() or uploadFiles() builds a
 * request, queues it through the shared VolleyUtil and shows a shared progress dialog. Results
 * come back through INetCallBack with the instance's code echoed back, so one listener can tell
 * requests apart, and the listeners dismiss the dialog on success and on failure. post() sends
 * params as a JSON body enriched with device info, and otherPost() sends otherParams as quoted
 * values. Base64 and triple-DES decoding helpers sit alongside.
 */
package com.lanvitor.hnc.model.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.DeviceUtil;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.widget.CommondDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCollect {
    /**
     * Base address that get(), post() and otherPost() put in front of targUrl; getForOther() and
     * uploadFiles() use targUrl as a complete URL.
     */
    private static final String URL= Constance.URL;
    /**
     * Static, so every instance shares one dialog; each constructor replaces it with
     * CommondDialog.getInstance(context), so callbacks of older instances dismiss whichever dialog
     * was set last.
     */
    private static CommondDialog dialog;
    private JSONObject params=null;
    /**
     * Only get() and getForOther() store their request here, so cancle() can cancel only those;
     * post(), otherPost() and uploadFiles() keep their requests in local variables.
     */
    private Request<String> request;
    //post方法
    private Map<String, String> map;
    private String targUrl;
    private INetCallBack netCallBack;
    /**
     * Passed unchanged as the code argument of every callback, so one INetCallBack can tell
     * several requests apart.
     */
    private int code;
    private VolleyUtil volleyUtil;
    private Context context;
    /**
     * The empty default makes otherPost() send an empty body; the Map constructor replaces it.
     */
    private Map<String,String> otherParams=new HashMap<>();
    /**
     * When non-null, post() writes it into the response under the "tag" key before calling back.
     */
    private String tag;
    /**
     * Among the methods here only post() reads this flag; the others always show and dismiss the
     * dialog.
     */
    private boolean showDialog=true;
    /**
     * Read only by get(); when false, the target is requested as given, without the URL prefix.
     */
    private boolean useBaseUrl=true;

    public int getCode() {
        return code;
    }

    /**
     * Base constructor; the other two chain to it and then set the body source that post() or
     * otherPost() reads.
     */
    public HttpCollect(Context context, String targUrl, int code, INetCallBack netCallBack){
        this.context=context;
        this.targUrl=targUrl;
        this.code=code;
        this.netCallBack=netCallBack;
        dialog= CommondDialog.getInstance(context);
        // The request queue is obtained from the application instance, not from the passed
        // context.
        volleyUtil=VolleyUtil.getInstance(HncApplication.getInstance());
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Decodes Base64 and builds the text with the platform default charset; input that isn't valid
     * Base64 makes android.util.Base64 throw IllegalArgumentException.
     */
    public String base64(String jiemi)
    {
        String jjc =new String(Base64.decode(jiemi.getBytes(), Base64.DEFAULT));
        return jjc;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setNetCallBack(INetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public HttpCollect(Context context, String targUrl, int code, JSONObject params, INetCallBack netCallBack) {
       this(context,targUrl,code,netCallBack);
        this.params=params;
    }
    /**
     * Supplies otherParams for otherPost(); params stays null with this constructor.
     */
    public HttpCollect(Context context, String targUrl, int code, Map<String,String> params, INetCallBack netCallBack) {
        this(context,targUrl,code,netCallBack);
        this.otherParams=params;
    }

    /**
     * 获取设备信息
     * @return
     */
    public JSONObject getDeviceType(){
        // Keys are filled in order; an exception from any DeviceUtil or registration call is
        // printed, and the object is returned holding only the keys put before it.
        JSONObject obj=new JSONObject();
        try {
            obj.put("netWork", DeviceUtil.getNetType(context));
            obj.put("deviceNO", DeviceUtil.getPhoneModel());
            obj.put("deviceBrand", DeviceUtil.getPhoneBrand());
            obj.put("deviceSystem", DeviceUtil.getBuildVersion());
            obj.put("appVersion", DeviceUtil.getVersionName(context));
            // Push registration id from the Umeng SDK, looked up with the application context.
            obj.put("device_token",UmengRegistrar.getRegistrationId(context.getApplicationContext()));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Reverses triple-DES CBC encryption: plainText carries Base64 ciphertext, the key string's
     * bytes must form a key DESede accepts or init throws, PKCS5Padding strips the padding, and
     * the result is read as UTF-8.
     */
    public String decode(String key,String plainText) throws Exception {
        byte[] keyData = key.getBytes();
        byte[] cipherbytes = Base64.decode(plainText, Base64.DEFAULT);
        IvParameterSpec spec = new IvParameterSpec("12345678".getBytes());
        SecretKey ks = new SecretKeySpec(keyData, "DESede");//强加密算法的准备
        Cipher cipher;
        cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");//使用"算法"创建加密器密码
        cipher.init(Cipher.DECRYPT_MODE, ks,spec);
        byte[] plainTexts = cipher.doFinal(cipherbytes);
        Log.e("ddd",plainTexts.toString());
        String jg =new String(plainTexts,"UTF-8");
        return jg;
    }


    /**
     * Sends a GET to targUrl exactly as given, with no base prefix, and routes the reply the same
     * way get() does.
     */
    public void getForOther(){
        if(!NetWorkUtils.isConnected(context)){
        }

            if (targUrl!=null){
                request=new StringRequest(Request.Method.GET, targUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        if (netCallBack!=null){
                                 try {
                                     // A body that isn't a JSON object throws here; the exception
                                     // is only printed, so neither onCallBack nor onCallError
                                     // runs.
                                     netCallBack.onCallBack(new JSONObject(response),code);
                                 }
                                 catch (Exception e){
                                     e.printStackTrace();
                                 }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if (netCallBack!=null){
                            netCallBack.onCallError(error,code,error.getMessage());
                        }
                    }
                });
                // 120000 ms timeout with one retry and backoff multiplier 1.0, so the retry waits
                // 120000 + 120000 × 1.0 = 240000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(120000,1,1.0f));
                volleyUtil.addRequest(request);
                // The dialog is shown after queuing, and the listeners above dismiss it.
                dialog.show();
        }
    }


    //get方法返回
    public void get(){
        if(!NetWorkUtils.isConnected(context)){
        }

        if (targUrl!=null){
            String url=null;
            // The try block is the whole body of this if, so the else below pairs with it:
            // useBaseUrl true gives URL + targUrl, false gives targUrl alone.
            if (useBaseUrl)
            try {
                url= URL + targUrl;
            }
            catch (Exception e){
                e.printStackTrace();
            }
            else url=targUrl;
            request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("success",response);
                    dialog.dismiss();
                    if (netCallBack!=null){
                        try {
                            // As in getForOther(), a body that isn't a JSON object is printed and
                            // no callback fires.
                            netCallBack.onCallBack(new JSONObject(response),code);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error",String.valueOf(error.getMessage()));
                    dialog.dismiss();
                    if (netCallBack!=null){
                        netCallBack.onCallError(error,code,error.getMessage());
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(120000,1,1.0f));
            volleyUtil.addRequest(request);
            dialog.show();
        }
    }
    //post方法返回
    public void post(){
        // With no connection and a callback set, a NetworkError with message "未联网" is reported and
        // nothing is sent; with no callback set, the request is still attempted.
        if ((!NetWorkUtils.isConnected(context))&&netCallBack!=null){
            netCallBack.onCallError(new NetworkError(),code,"未联网");
        }
            else if (targUrl!=null){
                try {
                    // Adds the device JSON to the same params object passed to the constructor, so
                    // the caller's object also gains deviceInfo, replacing any earlier deviceInfo
                    // key.
                    params.put("deviceInfo", getDeviceType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url= URL + targUrl;
            map=new HashMap<>();
            // map is read only by the getParams() of the StringRequest below.
            map.put("strjson",params.toString());
            // 构造后未加入请求队列，实际发送的是下面的 jsonObjectRequest
            StringRequest req=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        dialog.dismiss();
                        if (netCallBack != null) {
                            netCallBack.onCallBack(new JSONObject(response), code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if (netCallBack != null) {
                            netCallBack.onCallError(error, code,error.getMessage());
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return map;
                    }
                };
                // Without a method argument, Volley's JsonObjectRequest uses POST when the body
                // object is non-null, so params goes out as the JSON body.
                JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url, params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                                Log.i("success", response.toString());
                            try {
                                if (showDialog) dialog.dismiss();
                                if (netCallBack != null) {
                                    if (tag != null) {
                                        // put replaces any "tag" value the server already
                                        // returned.
                                        response.put("tag", tag);
                                    }

                                    netCallBack.onCallBack(response, code);
                                }
                            }

                            catch (Exception e){
                                // Exceptions thrown inside onCallBack end up here and are reported
                                // to onCallError with an empty message.
                                netCallBack.onCallError(e,code,"");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", String.valueOf(error.getMessage()));
                            if (showDialog) dialog.dismiss();
                            if (netCallBack != null) {
                                netCallBack.onCallError(error, code,error.getMessage());
                            }
                        }
                    }) {

                @Override
                public String getBodyContentType() {
                    // Replaces Volley's default JSON content type string for this request.
                    return "application/json; charset=utf8";
                }
            };
             jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000,1,1.0f));
            volleyUtil.addRequest(jsonObjectRequest);
                // Only post() makes showing the dialog optional; its listeners dismiss it under
                // the same flag.
                if (showDialog) dialog.show();
        }}


    public void otherPost(){
        // Uses NetworkUtils from com.ta.utdid2, not the app's NetWorkUtils; when offline it
        // reports a Throwable to the callback and returns before building a request.
        if (!NetworkUtils.isConnected(context)){
            if (netCallBack!=null){
                netCallBack.onCallError(new Throwable("未连接到网络"),code,"未连接到网络");
            }
            return;
        }
        if (targUrl!=null){
            String url=Constance.URL+targUrl;
            // This local variable shadows the request field, so cancle() never reaches this
            // request.
            StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("success",response);
                    dialog.dismiss();
                    if (netCallBack!=null){
                        try {
                            // Removes every double quote, inner ones included, and wraps the text:
                            // a reply "abc" sent with its quotes becomes {"json":"abc"}; JSON
                            // errors are printed without any callback.
                            String str = response.replaceAll("\"", "");
                            JSONObject j = new JSONObject();
                            j.put("json", str);
                            netCallBack.onCallBack(j,code);
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error",String.valueOf(error.getMessage()));
                    dialog.dismiss();
                    if (netCallBack!=null){
                        netCallBack.onCallError(error,code,error.getMessage());
                    }
                }
            }){
                @Override
                public String getBodyContentType() {
                    // Declared as JSON because encodeParameters emits quoted strings: a single
                    // entry with value v sends the body "v", a JSON string literal.
                    return "application/json";
                }
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The body comes from otherParams, not from params.
                    return encodeParameters(otherParams, "UTF-8");
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(120000,1,1.0f));
            volleyUtil.addRequest(request);
            dialog.show();
        }
    }




    //上传文件方法
    public void uploadFiles(Map<String, String> params, List<String> filePaths,String imgname) {
        if (!NetWorkUtils.isConnected(context)) {//无网络连接

        }
        if (targUrl!=null){
            // targUrl is used as the complete upload URL, with no base prefix.
            String url= targUrl;

            // Each path becomes a File without any check that it exists.
            List<File> files=new ArrayList<>(filePaths.size());

            for (String s:filePaths){
                files.add(new File(s));
            }

            // This constructor takes the error listener before the success listener, followed by
            // imgname, files and params.
            MultipartRequest req=new MultipartRequest(url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    if (netCallBack!=null){
                        netCallBack.onCallError(error,code,error.getMessage());
                    }
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        dialog.dismiss();
                        if (netCallBack != null) {
                            netCallBack.onCallBack(new JSONObject(response), code);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },imgname,files,params);
            req.setRetryPolicy(new DefaultRetryPolicy(120000,1,1.0f));
            volleyUtil.addRequest(req);
            dialog.show();
        }
    }

    /**
     * Dismisses the shared dialog and cancels only the last request stored by get() or
     * getForOther(); a cancelled Volley request delivers to neither listener.
     */
    public void cancle(){
        dialog.dismiss();
        if (request!=null)
        request.cancel();
    }

    /**
     * Joins the map values, each wrapped in double quotes, with no keys or separators: {a=1, b=2}
     * yields "1""2" in the HashMap's iteration order, and an empty map yields zero bytes.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append("\""+entry.getValue()+"\"");
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (Exception uee) {
            // Any failure, including an unknown charset name, is rethrown unchecked with the
            // charset name in the message.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * onCallBack gets the parsed JSON and the request code; onCallError gets the cause, the same
     * code and a message, which can be null when it comes from VolleyError.getMessage().
     */
    public interface  INetCallBack{
        void onCallBack(JSONObject json, int code);
        void onCallError(Throwable throwable, int code, String msg);
    }
}
