/*
 * Reuses every binding from ActivityModule, built from the activity that is passed in, for the
 * user-work component.
 */
package com.lanvitor.hnc.mvp.di.module;

import android.app.Activity;

import com.lanvitor.hnc.mvp.di.context.ActivityContext;

@dagger.Module
public class UserWorkModule extends ActivityModule{
    public UserWorkModule(@ActivityContext Activity activity) {
        // The activity is stored by the parent, which then serves it as both Activity and
        // @ActivityContext Context.
        super(activity);
    }
}
