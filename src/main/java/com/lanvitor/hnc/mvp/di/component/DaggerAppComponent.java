/*
 * Dagger component implementation of AppComponent that builds the application-wide object graph
 * and its nested user subcomponents. Builder gathers the modules, requires AppModule and creates
 * defaults for the other two; the constructor then runs initialize, which links the providers so
 * that Gson and OkHttpClient feed Retrofit, and Retrofit feeds UserApi. Each app-level provider is
 * wrapped in DoubleCheck, so each object is built once per component and then shared. plus creates
 * a UserComManagerImpl, whose plus creates a UserWorkComponentImpl that reuses the parent UserApi
 * provider to build LoginPresenter and UserRepertory and to inject LoginActivity.
 */
package com.lanvitor.hnc.mvp.di.component;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.mvp.data.api.UserApi;
import com.lanvitor.hnc.mvp.di.module.ActivityModule_ProvideActivityFactory;
import com.lanvitor.hnc.mvp.di.module.ActivityModule_ProvideContextFactory;
import com.lanvitor.hnc.mvp.di.module.ApiManagerModule;
import com.lanvitor.hnc.mvp.di.module.ApiManagerModule_GsonFactory;
import com.lanvitor.hnc.mvp.di.module.ApiManagerModule_OkHttpClientFactory;
import com.lanvitor.hnc.mvp.di.module.ApiManagerModule_RetrofitFactory;
import com.lanvitor.hnc.mvp.di.module.ApiModule;
import com.lanvitor.hnc.mvp.di.module.ApiModule_ProvidesUserApiFactory;
import com.lanvitor.hnc.mvp.di.module.AppModule;
import com.lanvitor.hnc.mvp.di.module.AppModule_ProvideContextFactory;
import com.lanvitor.hnc.mvp.di.module.UserModule;
import com.lanvitor.hnc.mvp.di.module.UserWorkModule;
import com.lanvitor.hnc.mvp.ui.user.activity.LoginActivity;
import com.lanvitor.hnc.mvp.ui.user.activity.LoginActivity_MembersInjector;
import com.lanvitor.hnc.mvp.ui.user.presenter.LoginPresenter;
import com.lanvitor.hnc.mvp.ui.user.presenter.LoginPresenter_Factory;
import com.lanvitor.hnc.mvp.ui.user.presenter.LoginPresenter_MembersInjector;
import com.lanvitor.hnc.mvp.ui.user.repertory.UserRepertory;
import com.lanvitor.hnc.mvp.ui.user.repertory.UserRepertory_Factory;
import com.lanvitor.hnc.mvp.ui.user.repertory.UserRepertory_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Gson> gsonProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  /**
   * Read directly by nested user work components, so every UserRepertory and LoginPresenter they
   * build receives the same memoized UserApi.
   */
  private Provider<UserApi> providesUserApiProvider;

  private DaggerAppComponent(Builder builder) {
    // The assert runs only when JVM assertions are enabled; otherwise a null builder fails inside
    // initialize.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields passed to it, so Gson and
   * OkHttpClient must be assigned before Retrofit, and Retrofit before UserApi, or a null provider
   * would be captured.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck memoizes the factory, so the first get() builds the Context and later calls
    // return the same object.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.gsonProvider =
        DoubleCheck.provider(ApiManagerModule_GsonFactory.create(builder.apiManagerModule));

    this.okHttpClientProvider =
        DoubleCheck.provider(
            ApiManagerModule_OkHttpClientFactory.create(builder.apiManagerModule));

    this.retrofitProvider =
        DoubleCheck.provider(
            ApiManagerModule_RetrofitFactory.create(
                builder.apiManagerModule, gsonProvider, okHttpClientProvider));

    this.providesUserApiProvider =
        DoubleCheck.provider(ApiModule_ProvidesUserApiFactory.create(builder.apiModule, retrofitProvider));
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public void inject(HncApplication application) {
    // A no-op injector, so no fields of HncApplication are set by this call.
    MembersInjectors.<HncApplication>noOp().injectMembers(application);
  }

  @Override
  public Gson gson() {
    return gsonProvider.get();
  }

  @Override
  public UserComManager plus(UserModule userModule) {
    // No caching: two calls give two independent UserComManager instances.
    return new UserComManagerImpl(userModule);
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiManagerModule apiManagerModule;

    private ApiModule apiModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when AppModule was never set; ApiManagerModule and ApiModule
     * fall back to newly constructed defaults.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiManagerModule == null) {
        this.apiManagerModule = new ApiManagerModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException on null, so a module can't be cleared by passing
      // null.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiManagerModule(ApiManagerModule apiManagerModule) {
      this.apiManagerModule = Preconditions.checkNotNull(apiManagerModule);

      return this;
    }
  }

  /**
   * Inner, not static, so it and its nested component can read the outer component's providers.
   */
  private final class UserComManagerImpl implements UserComManager {
    private final UserModule userModule;

    private UserComManagerImpl(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
    }

    @Override
    public UserWorkComponent plus(UserWorkModule userWorkModule) {
      return new UserWorkComponentImpl(userWorkModule);
    }

    private final class UserWorkComponentImpl implements UserWorkComponent {
      private final UserWorkModule userWorkModule;

      private Provider<Context> provideContextProvider;

      private Provider<Activity> provideActivityProvider;

      private Provider<UserRepertory> userRepertoryProvider;

      private Provider<LoginPresenter> loginPresenterProvider;

      private MembersInjector<UserRepertory> userRepertoryMembersInjector;

      private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

      private MembersInjector<LoginActivity> loginActivityMembersInjector;

      private UserWorkComponentImpl(UserWorkModule userWorkModule) {
        this.userWorkModule = Preconditions.checkNotNull(userWorkModule);
        initialize();
      }

      /**
       * Built in dependency order: the repertory injector before the repertory provider, that
       * provider before the presenter injector, and the presenter provider before the
       * LoginActivity injector.
       */
      private void initialize() {

        // Context and Activity are memoized per UserWorkComponentImpl, so all objects built by one
        // such component share the same Activity.
        this.provideContextProvider =
            DoubleCheck.provider(ActivityModule_ProvideContextFactory.create(userWorkModule));

        this.provideActivityProvider =
            DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(userWorkModule));

        this.userRepertoryMembersInjector =
            UserRepertory_MembersInjector.create(DaggerAppComponent.this.providesUserApiProvider);

        // Unlike the context and activity providers, this one is not wrapped in DoubleCheck, so
        // any reuse of a UserRepertory depends on the factory itself.
        this.userRepertoryProvider =
            UserRepertory_Factory.create(this.userRepertoryMembersInjector);

        this.loginPresenterMembersInjector =
            LoginPresenter_MembersInjector.create(
                DaggerAppComponent.this.providesUserApiProvider, userRepertoryProvider);

        // The presenter factory receives both its members injector, which supplies UserApi and
        // UserRepertory, and the memoized Activity provider.
        this.loginPresenterProvider =
            LoginPresenter_Factory.create(
                this.loginPresenterMembersInjector, provideActivityProvider);

        this.loginActivityMembersInjector =
            LoginActivity_MembersInjector.create(this.loginPresenterProvider);
      }

      @Override
      public Context getActivityContext() {
        return provideContextProvider.get();
      }

      @Override
      public Activity getActivity() {
        return provideActivityProvider.get();
      }

      @Override
      public void inject(LoginActivity loginActivity) {
        // Fills the LoginActivity fields that take a LoginPresenter from loginPresenterProvider.
        loginActivityMembersInjector.injectMembers(loginActivity);
      }
    }
  }
}
