/*
 * Helpers that turn request parameters and device details into forms ready to send. getSign and
 * encodeParameters both walk a String map in its iteration order, so passing a SortMap gives a
 * key-sorted result. getDeviceType gathers network, model, brand, system and app version values
 * from DeviceUtil into one JSON object.
 */
package com.lanvitor.hnc.mvp.data.params;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.util.DeviceUtil;
import com.lanvitor.hnc.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基类
 */
public class BaseParams  {
    //获取参数的签名
    public String getSign(Map<String,String> params){
        // Joins entries as key=value pairs separated by '&' and returns that text itself, with no
        // hashing. Entries with a null value are skipped, so {a=1, b=null, c=3} gives "a=1&c=3",
        // and an empty map gives "".
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(entry.getValue()==null)continue;
            if(StringUtils.isNotEmpty(encodedParams.toString())){
                encodedParams.append('&');
            }
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(entry.getValue());
        }
        return encodedParams.toString();
    }
    //获取设备的类型值
    public JSONObject getDeviceType(){
        // If any DeviceUtil call or put throws, the stack trace is printed and the object is
        // returned holding only the fields added before the failure.
        JSONObject object = new JSONObject();
        try {
            object.put("netWork", DeviceUtil.getNetType(HncApplication.getInstance()));
            object.put("deviceNO", DeviceUtil.getPhoneModel());
            object.put("deviceBrand", DeviceUtil.getPhoneBrand());
            object.put("deviceSystem", DeviceUtil.getBuildVersion());
            object.put("appVersion", DeviceUtil.getVersionName(HncApplication.getInstance()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Concatenates the quoted values of <code>params</code> and encodes them with <code>paramsEncoding</code>.
     */
    public static byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Keys are dropped and no separator is added, so {a=x, b=y} gives the text "x""y" with its
        // quotes; a null value is written as "null". Any exception, not just an unsupported
        // encoding, is rethrown as RuntimeException.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append("\""+entry.getValue()+"\"");
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (Exception uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


}
