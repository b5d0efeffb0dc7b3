/*
 * Singleton Dagger root component built from AppModule, ApiModule and ApiManagerModule; it exposes
 * the application Context and Gson, injects the application, and opens the user subcomponent.
 */
package com.lanvitor.hnc.mvp.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.mvp.di.context.AppContext;
import com.lanvitor.hnc.mvp.di.module.ApiManagerModule;
import com.lanvitor.hnc.mvp.di.module.ApiModule;
import com.lanvitor.hnc.mvp.di.module.AppModule;
import com.lanvitor.hnc.mvp.di.module.UserModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 *
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class, ApiManagerModule.class})
public interface AppComponent {
    //暴露给子注入
    @AppContext
    Context getContext();
    Gson gson();
    public void inject(HncApplication application);
    // Each call creates a new UserComManager bound to the given module; the implementation does
    // not cache it.
    UserComManager plus(UserModule userModule);

}
