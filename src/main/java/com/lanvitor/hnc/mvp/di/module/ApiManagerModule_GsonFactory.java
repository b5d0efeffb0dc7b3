/*
 * Dagger factory that calls ApiManagerModule.gson() on every get(). Because that method builds a
 * new Gson each time, any reuse has to come from outside this class.
 */
package com.lanvitor.hnc.mvp.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Gson through ApiManagerModule.gson.
 */
public final class ApiManagerModule_GsonFactory implements Factory<Gson> {
  private final ApiManagerModule module;

  public ApiManagerModule_GsonFactory(ApiManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    // Fails with a NullPointerException if gson() returns null.
    return Preconditions.checkNotNull(
        module.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(ApiManagerModule module) {
    return new ApiManagerModule_GsonFactory(module);
  }
}
