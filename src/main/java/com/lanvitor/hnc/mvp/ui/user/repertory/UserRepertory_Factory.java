/*
 * Dagger factory that builds a UserRepertory with its no-argument constructor and immediately
 * fills its userApi field through the members injector, so get() returns an instance whose userApi
 * has already been assigned.
 */
package com.lanvitor.hnc.mvp.ui.user.repertory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserRepertory_Factory implements Factory<UserRepertory> {
  private final MembersInjector<UserRepertory> userRepertoryMembersInjector;

  public UserRepertory_Factory(MembersInjector<UserRepertory> userRepertoryMembersInjector) {
    assert userRepertoryMembersInjector != null;
    this.userRepertoryMembersInjector = userRepertoryMembersInjector;
  }

  @Override
  public UserRepertory get() {
    return MembersInjectors.injectMembers(userRepertoryMembersInjector, new UserRepertory());
  }

  public static Factory<UserRepertory> create(
      MembersInjector<UserRepertory> userRepertoryMembersInjector) {
    return new UserRepertory_Factory(userRepertoryMembersInjector);
  }
}
