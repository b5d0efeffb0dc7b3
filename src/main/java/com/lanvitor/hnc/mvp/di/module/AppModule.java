/*
 * Exposes the application's Context as a singleton tagged @AppContext, so it cannot be confused
 * with the activity-scoped Context.
 */
package com.lanvitor.hnc.mvp.di.module;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.mvp.di.context.AppContext;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    HncApplication mApplication;

    public AppModule(HncApplication context){
        mApplication = context;
    }


    @AppContext
    @Singleton
    @Provides
    public Context provideContext(){
        // It returns getApplicationContext(), not the application field itself.
        return mApplication.getApplicationContext();
    }
}
