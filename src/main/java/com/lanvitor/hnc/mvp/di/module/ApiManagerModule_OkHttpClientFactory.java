/*
 * Dagger factory that calls ApiManagerModule.okHttpClient() on every get(). Each call therefore
 * builds a fresh client with 30-second connect, read and write timeouts.
 */
package com.lanvitor.hnc.mvp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient through ApiManagerModule.okHttpClient.
 */
public final class ApiManagerModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiManagerModule module;

  public ApiManagerModule_OkHttpClientFactory(ApiManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Fails with a NullPointerException if okHttpClient() returns null.
    return Preconditions.checkNotNull(
        module.okHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApiManagerModule module) {
    return new ApiManagerModule_OkHttpClientFactory(module);
  }
}
