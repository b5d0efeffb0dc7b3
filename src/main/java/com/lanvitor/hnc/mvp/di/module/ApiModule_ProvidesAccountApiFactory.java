/*
 * Produces the IndexApi binding on request: it takes the current Retrofit from its provider,
 * passes it to ApiModule.providesAccountApi, and rejects a null result.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.lanvitor.hnc.mvp.data.api.IndexApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesAccountApiFactory implements Factory<IndexApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesAccountApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    // These asserts run only when Java assertions are enabled. Otherwise a null argument is stored
    // silently.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IndexApi get() {  
    // Each get() calls the module method again and keeps no instance. checkNotNull throws a
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.providesAccountApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IndexApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ApiModule_ProvidesAccountApiFactory(module, retrofitProvider);
  }
}
