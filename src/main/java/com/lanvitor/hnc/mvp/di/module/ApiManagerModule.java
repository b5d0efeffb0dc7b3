package com.lanvitor.hnc.mvp.di.module;

import com.google.gson.Gson;
import com.lanvitor.hnc.util.Constance;

import java.util.concurrent.TimeUnit;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the shared Gson, OkHttpClient and Retrofit.
 */
@dagger.Module
public class ApiManagerModule {
    private static final long TIMEOUT = 30;

    public ApiManagerModule() {
    }

    @Singleton
    @Provides
    public Gson gson() {
        return new Gson();
    }

    @Singleton
    @Provides
    public OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Constance.URL is read here, on the first get(), so a chageUrl() made before is used.
     * Retrofit needs the base to end with "/".
     */
    @Singleton
    @Provides
    public Retrofit retrofit(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(Constance.URL + "/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
