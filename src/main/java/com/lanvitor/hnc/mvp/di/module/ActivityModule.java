/*
 * Supplies the current Activity to the graph, both as Activity and as a Context tagged
 * @ActivityContext, and both are bound to the @PreActivity scope.
 */
package com.lanvitor.hnc.mvp.di.module;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.lanvitor.hnc.mvp.di.PreActivity;
import com.lanvitor.hnc.mvp.di.context.ActivityContext;

import dagger.Provides;

@dagger.Module
public class ActivityModule{

    /**
     * Set only by the one-argument constructor. After the no-argument constructor it stays null,
     * so both providers return null.
     */
    Activity mActivity;

    public ActivityModule() {}

    public ActivityModule(Activity activity){
        mActivity = activity;
    }

    @PreActivity
    @ActivityContext
    @Provides
    public Context provideContext(){
        return mActivity;
    }

    @PreActivity
    @Provides
    public Activity provideActivity(){
        return mActivity;
    }



    private DisplayMetrics providesDisplay(Activity activity) {
        // Reads the default display's size and density into a new DisplayMetrics instance and
        // returns it.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        return metric;
    }
}
