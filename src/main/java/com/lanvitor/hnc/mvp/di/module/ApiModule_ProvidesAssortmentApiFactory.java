/*
 * Produces the AssortmentApi binding on request: it fetches Retrofit from its provider, calls
 * ApiModule.providesAssortmentApi, and refuses a null result.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.lanvitor.hnc.mvp.data.api.AssortmentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesAssortmentApiFactory implements Factory<AssortmentApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesAssortmentApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AssortmentApi get() {  
    // Nothing is cached here, so each call asks the module again. A null result makes checkNotNull
    // throw a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.providesAssortmentApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AssortmentApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiModule_ProvidesAssortmentApiFactory(module, retrofitProvider);
  }
}
