/*
 * Declares an empty module under the @PreUser scope. It contributes no bindings of its own.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.lanvitor.hnc.mvp.di.PreUser;

@PreUser
@dagger.Module
public class UserModule {
    public UserModule() {

    }
}
