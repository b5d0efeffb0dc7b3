/*
 * Produces the CommunityApi binding on request: it fetches Retrofit from its provider, calls
 * ApiModule.providesCommunityApi, and refuses a null result.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.lanvitor.hnc.mvp.data.api.CommunityApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesCommunityApiFactory implements Factory<CommunityApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesCommunityApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommunityApi get() {  
    // The provider and the module are both consulted on every call. A null from the module becomes
    // a NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providesCommunityApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommunityApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiModule_ProvidesCommunityApiFactory(module, retrofitProvider);
  }
}
