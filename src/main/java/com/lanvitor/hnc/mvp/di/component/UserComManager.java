/*
 * PreUser-scoped Dagger subcomponent over UserModule whose plus creates a child UserWorkComponent
 * for a given UserWorkModule.
 */
package com.lanvitor.hnc.mvp.di.component;

import com.lanvitor.hnc.mvp.di.PreUser;
import com.lanvitor.hnc.mvp.di.module.UserModule;
import com.lanvitor.hnc.mvp.di.module.UserWorkModule;

import dagger.Subcomponent;

@PreUser
@Subcomponent(modules = UserModule.class)
public interface UserComManager {
    UserWorkComponent plus(UserWorkModule userWorkModule);
}
