/*
 * Turns one shared Retrofit instance into the four API interface implementations. Each binding is
 * @Singleton, so within a component every API interface is built once and then reused.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.lanvitor.hnc.mvp.data.api.AssortmentApi;
import com.lanvitor.hnc.mvp.data.api.CommunityApi;
import com.lanvitor.hnc.mvp.data.api.IndexApi;
import com.lanvitor.hnc.mvp.data.api.UserApi;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module
public class ApiModule {
    public ApiModule() {
    }

    @Singleton
    @Provides
    public IndexApi providesAccountApi(Retrofit retrofit) {
        // Retrofit.create builds an implementation of the interface from its annotations. The
        // method name says account, but the type it binds is IndexApi.
        return retrofit.create(IndexApi.class);
    }

    @Singleton
    @Provides
    public AssortmentApi providesAssortmentApi(Retrofit retrofit) {
        return retrofit.create(AssortmentApi.class);
    }

    @Singleton
    @Provides
    public CommunityApi providesCommunityApi(Retrofit retrofit) {
        return retrofit.create(CommunityApi.class);
    }

    @Singleton
    @Provides
    public UserApi providesUserApi(Retrofit retrofit){return retrofit.create(UserApi.class);}
}
