/*
 * Dagger factory for Retrofit. On each get() it pulls a Gson and an OkHttpClient from their
 * providers and passes both to ApiManagerModule.retrofit, which builds the instance against
 * Constance.URL as read at that moment.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit through ApiManagerModule.retrofit.
 */
public final class ApiManagerModule_RetrofitFactory implements Factory<Retrofit> {
  private final ApiManagerModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiManagerModule_RetrofitFactory(
      ApiManagerModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts run only when assertions are enabled; with them off, a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are called before retrofit runs, so a failure in either one surfaces here. A
    // null result is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.retrofit(gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      ApiManagerModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiManagerModule_RetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }
}
