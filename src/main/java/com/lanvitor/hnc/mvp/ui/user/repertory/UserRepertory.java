/*
 * Turns login and index-category calls into UserApi requests that return Observables of
 * Result<UserBean>, which LoginPresenter subscribes to through execute. login encodes the given
 * map in utf-8 and wraps it as a request body with a JSON content type. indexCate puts the current
 * user id in a parameter object and stores it under the strjson key of a SortMap.
 */
package com.lanvitor.hnc.mvp.ui.user.repertory;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.mvp.base.BaseRepertory;
import com.lanvitor.hnc.mvp.data.api.UserApi;
import com.lanvitor.hnc.mvp.data.model.Result;
import com.lanvitor.hnc.mvp.data.model.UserBean;
import com.lanvitor.hnc.mvp.data.params.BaseParams;
import com.lanvitor.hnc.mvp.data.params.SortMap;

import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class UserRepertory extends BaseRepertory {
    @Inject
    UserApi userApi;
    /**
     * Rebuilt on each indexCate call. If building the JSON throws before the SortMap is created,
     * the previous call's map is sent instead, or null on the first call.
     */
    private Map map;

    @Inject
    public UserRepertory() {

    }

    //登录
    public Observable<Result<UserBean>> login(Map map) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                BaseParams.encodeParameters(map, "utf-8"));
        return userApi.login(body);
    }

    public Observable<Result<UserBean>> indexCate() {
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();

        try {
            json1.put("userId", HncApplication.getInstance().getCurrentUserId());
            json.put("parameter", json1);
            map = new SortMap();
            map.put("strjson", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userApi.indexCate(map);
    }
}
