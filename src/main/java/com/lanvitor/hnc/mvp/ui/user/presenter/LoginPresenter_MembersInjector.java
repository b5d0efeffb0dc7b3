/*
 * Assigns LoginPresenter's package-private userApi and userRepertory fields from their providers,
 * which requires living in the presenter's package. injectMembers fills both fields and rejects a
 * null instance with an explicit message. The static injectUserApi and injectUserRepertory set one
 * field each. Without that check, they hit the JVM's own NullPointerException on a null instance.
 */
package com.lanvitor.hnc.mvp.ui.user.presenter;

import com.lanvitor.hnc.mvp.data.api.UserApi;
import com.lanvitor.hnc.mvp.ui.user.repertory.UserRepertory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<UserApi> userApiProvider;
  private final Provider<UserRepertory> userRepertoryProvider;

  public LoginPresenter_MembersInjector(
      Provider<UserApi> userApiProvider,
      Provider<UserRepertory> userRepertoryProvider) {
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
    assert userRepertoryProvider != null;
    this.userRepertoryProvider = userRepertoryProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<UserApi> userApiProvider,
      Provider<UserRepertory> userRepertoryProvider) {
    return new LoginPresenter_MembersInjector(userApiProvider, userRepertoryProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether presenters share one UserApi or UserRepertory
    // depends on how these providers are scoped.
    instance.userApi = userApiProvider.get();
    instance.userRepertory = userRepertoryProvider.get();
  }

  public static void injectUserApi(
      LoginPresenter instance, Provider<UserApi> userApiProvider) {
    instance.userApi = userApiProvider.get();
  }

  public static void injectUserRepertory(
      LoginPresenter instance, Provider<UserRepertory> userRepertoryProvider) {
    instance.userRepertory = userRepertoryProvider.get();
  }
}
