/*
 * Sets UserRepertory's package-private userApi field from the provider. injectMembers throws a
 * NullPointerException with an explicit message for a null instance, and injectUserApi performs
 * the same assignment for callers supplying their own provider. Each call asks the provider again,
 * so whether UserApi is shared depends on the provider's scope.
 */
package com.lanvitor.hnc.mvp.ui.user.repertory;

import com.lanvitor.hnc.mvp.data.api.UserApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRepertory_MembersInjector implements MembersInjector<UserRepertory> {
  private final Provider<UserApi> userApiProvider;

  public UserRepertory_MembersInjector(Provider<UserApi> userApiProvider) {
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
  }

  public static MembersInjector<UserRepertory> create(Provider<UserApi> userApiProvider) {
    return new UserRepertory_MembersInjector(userApiProvider);
  }

  @Override
  public void injectMembers(UserRepertory instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userApi = userApiProvider.get();
  }

  public static void injectUserApi(
      UserRepertory instance, Provider<UserApi> userApiProvider) {
    instance.userApi = userApiProvider.get();
  }
}
