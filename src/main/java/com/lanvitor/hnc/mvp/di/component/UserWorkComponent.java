/*
 * Activity-scoped Dagger subcomponent over UserWorkModule that inherits the Activity and activity
 * Context getters and injects a LoginActivity.
 */
package com.lanvitor.hnc.mvp.di.component;

import com.lanvitor.hnc.mvp.di.PreActivity;
import com.lanvitor.hnc.mvp.di.module.UserWorkModule;
import com.lanvitor.hnc.mvp.ui.user.activity.LoginActivity;

import dagger.Subcomponent;

@PreActivity
@Subcomponent(modules = UserWorkModule.class)
public interface UserWorkComponent extends ActivityComponent {

    void inject(LoginActivity loginActivity);
}
