/*
 * Produces the UserApi binding on request: it fetches Retrofit from its provider, calls
 * ApiModule.providesUserApi, and refuses a null result.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.lanvitor.hnc.mvp.data.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesUserApiFactory implements Factory<UserApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesUserApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {  
    // Each call goes back through the provider and the module. If the module returns null,
    // checkNotNull throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.providesUserApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiModule_ProvidesUserApiFactory(module, retrofitProvider);
  }
}
