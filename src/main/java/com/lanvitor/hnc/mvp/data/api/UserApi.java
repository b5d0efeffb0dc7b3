/*
 * Retrofit service interface in which each method POSTs a request body to a relative path and
 * returns an RxJava Observable of a Result carrying UserBean data.
 */
package com.lanvitor.hnc.mvp.data.api;

import com.lanvitor.hnc.mvp.data.model.Result;
import com.lanvitor.hnc.mvp.data.model.UserBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserApi  {
    //登录接口
    @POST("api/User/Login")
    Observable<Result<UserBean>> login(@Body RequestBody params);
    @POST("Index/IndexCate")
    Observable<Result<UserBean>> indexCate(@Body Map params);

}
