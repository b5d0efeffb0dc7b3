/*
 * Dagger factory that first constructs a LoginPresenter from the provided Activity and then fills
 * its injected fields through the members injector, so callers receive a presenter with its
 * collaborators set. The constructor asserts both arguments are non-null, which is only checked
 * when assertions are enabled.
 */
package com.lanvitor.hnc.mvp.ui.user.presenter;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> loginPresenterMembersInjector;
  private final Provider<Activity> contextProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<Activity> contextProvider) {
    assert loginPresenterMembersInjector != null;
    this.loginPresenterMembersInjector = loginPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginPresenter get() {
    // Construction comes before field injection, so the presenter's constructor cannot use userApi
    // or userRepertory.
    return MembersInjectors.injectMembers(
        loginPresenterMembersInjector, new LoginPresenter(contextProvider.get()));
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<Activity> contextProvider) {
    return new LoginPresenter_Factory(loginPresenterMembersInjector, contextProvider);
  }
}
