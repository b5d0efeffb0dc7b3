/*
 * Sends login and index-category requests through the injected UserRepertory and reports each
 * outcome as a short Toast on the owning activity. tologin builds one JSON envelope from fixed
 * credentials and the device-info object from getDeviceType. It DES-encrypts that envelope into a
 * single map entry and hands it to UserRepertory.login. show requests indexCate for the current
 * user. Both methods depend on userRepertory being injected after construction, so neither may be
 * called from the constructor.
 */
package com.lanvitor.hnc.mvp.ui.user.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.mvp.base.BasePresenter;
import com.lanvitor.hnc.mvp.base.MvpBaseActivity;
import com.lanvitor.hnc.mvp.data.api.UserApi;
import com.lanvitor.hnc.mvp.data.model.Result;
import com.lanvitor.hnc.mvp.data.model.UserBean;
import com.lanvitor.hnc.mvp.data.repertory.WebResultSubscriber;
import com.lanvitor.hnc.mvp.ui.user.iview.IloginView;
import com.lanvitor.hnc.mvp.ui.user.repertory.UserRepertory;
import com.lanvitor.hnc.util.DESUtil;
import com.lanvitor.hnc.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<IloginView> {
    @Inject
    UserApi userApi;

    @Inject
    UserRepertory userRepertory;
    /**
     * Same object as the constructor's context, kept with the type that execute and Toast are
     * given.
     */
    MvpBaseActivity activity;

    @Inject
    public LoginPresenter(Activity context) {
        super(context);
        // The cast means the presenter must be created with an MvpBaseActivity; any other Activity
        // throws ClassCastException here.
        activity = (MvpBaseActivity) context;
    }


    public void show() {
        // Only success is overridden, so failures get whatever WebResultSubscriber does by
        // default.
        userRepertory.execute(new WebResultSubscriber<UserBean>() {
            @Override
            public void onWebResultSuccess(UserBean userBean) {
                Toast.makeText(activity, "haha", Toast.LENGTH_SHORT).show();
            }
        }, userRepertory.indexCate(), activity);
    }


    public Map<String, String> tologin() {
        // If a step before the HashMap is created throws, null is returned. Otherwise the map
        // comes back even when a later step failed, because the catch below swallows every
        // exception.
        Map<String, String> params = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("userName", "13800000000");
            jo.put("password", "YOUR_PASSWORD");
            JSONObject jsonObj = new JSONObject();
            // Envelope shape: {"parameter": {userName, password}, "deviceInfo": {netWork,
            // deviceNO, deviceBrand, deviceSystem, appVersion}}.
            jsonObj.put("parameter", jo);
            jsonObj.put("deviceInfo", getDeviceType());
            params = new HashMap<>();
            // The whole envelope becomes one encrypted value under a single key, and this map is
            // what UserRepertory.login encodes into the request body.
            params.put("", DESUtil.EncryptAsDoNet(jsonObj.toString(), "YOUR_DES_KEY"));
            userRepertory.execute(new WebResultSubscriber<UserBean>() {
                @Override
                public void onWebResultSuccess(UserBean userBean) {
                    Toast.makeText(activity, "haha", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onWebResultFailure(String message) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }, userRepertory.login(params), activity);
        } catch (Exception e) {

        }
        return params;
    }

    /**
     * A failing lookup is only logged. The object is then returned without that key and the ones
     * after it, but it is never null.
     */
    public JSONObject getDeviceType() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("netWork", DeviceUtil.getNetType(HncApplication.getInstance()));
            obj.put("deviceNO", DeviceUtil.getPhoneModel());
            obj.put("deviceBrand", DeviceUtil.getPhoneBrand());
            obj.put("deviceSystem", DeviceUtil.getBuildVersion());
            obj.put("appVersion", DeviceUtil.getVersionName(HncApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
