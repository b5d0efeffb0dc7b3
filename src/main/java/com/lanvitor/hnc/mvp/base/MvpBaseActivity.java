/*
 * Base activity that wires each screen into the MVP setup. onCreate runs the subclass's injection,
 * registers the activity with ApplicationManager, then obtains and attaches the presenter. It then
 * sets the layout, binds views with ButterKnife and hands the intent extras and UI setup to the
 * subclass. onDestroy notifies and detaches the presenter, cancels the collected subscriptions,
 * removes the activity from ApplicationManager and unbinds the views. isShowTitleBar chooses
 * between a custom title bar and no title.
 */
package com.lanvitor.hnc.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.UncaughtException;
import com.lanvitor.hnc.mvp.common.MyTitleBar;
import com.lanvitor.hnc.mvp.di.component.ActivityComponent;
import com.lanvitor.hnc.mvp.di.component.AppComponent;
import com.lanvitor.hnc.util.ScreenUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * 功 能：Activity基类
 */

public abstract class MvpBaseActivity<P extends BasePresenter> extends RxFragmentActivity  implements IBaseView {
    protected RxPermissions rxPermissions;
    protected P mPresenter;
    /*注入*/
    protected ActivityComponent mActivityComponent;
    MyTitleBar titleBar;
    @Nullable
    protected abstract P createPresenter();

    protected CompositeSubscription mCompositeSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and before the presenter check. If injection here sets
        // mPresenter, createPresenter is skipped.
        setupComponent();
        super.onCreate(savedInstanceState);

        ApplicationManager.getAppManager().addActivity(this);//添加
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        // createPresenter may return null; then no view is attached and getPresenter throws later.
        if (mPresenter != null) {
            mPresenter.attachView(this);//绑定
        }

        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        // The layout is set before ButterKnife.bind, because binding looks up views in the
        // inflated content. handlerIntent and initUiAndListener run last, so the subclass sees
        // views that are already bound.
        setContentView(initContentView());
        UncaughtException.getInstance().setContext(this);
        ButterKnife.bind(this);//绑定
        handlerIntent(getIntent().getExtras());
        initUiAndListener();
    }

    /**
     * 初始化注入器
     *
     */
    public abstract void setupComponent();

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and passes the view to the View overload, so both entry points
        // go through the title bar choice.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (isShowTitleBar()) {
            // Window features must be requested before content is set, which is why
            // requestWindowFeature comes before super.setContentView in both branches.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            super.setContentView(view);
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title_bar);
            titleBar = new MyTitleBar(this);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            // The title bar's layout params get the full screen height and width, whether new
            // RelativeLayout params are made or existing ones are reused.
            int height = ScreenUtils.getScreenHeight(this);
            int width = ScreenUtils.getScreenWidth(this);
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(width, height);
                titleBar.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = height;
                layoutParams.width = width;
                titleBar.setLayoutParams(layoutParams);
            }
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.setContentView(view);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // Passes true when the activity is destroyed without finishing, as on a configuration
            // change. BasePresenter clears its view either way.
            mPresenter.detachView(!isFinishing());
        }
        // Unsubscribes everything added to the composite, then clear removes the entries.
        mCompositeSubscription.unsubscribe();//取消订阅
        mCompositeSubscription.clear();//清空
        ApplicationManager.getAppManager().finishActivity(this);
        ButterKnife.unbind(this);//解除绑定
    }

    @Override
    public void finish() {
        // Handlers registered with ApplicationManager are removed before the activity finishes.
        ApplicationManager.getAppManager().removeAllHandler();
        super.finish();
    }

    /**
     * 在每次方法请求权限校验之前,后去每个权限的校验情况
     * <p>
     * EX:  requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
     *
     * @param permission String
     */
    public void requestPermission(String... permission) {
        // A new RxPermissions is made on each call. requestEach emits one result per requested
        // permission: granted, denied with rationale, or denied permanently.
        rxPermissions = new RxPermissions(this);

        rxPermissions.requestEach(permission)
                .subscribe(permissions -> {
                    if (permissions.granted) {
                        //权限通过

                    } else if (permissions.shouldShowRequestPermissionRationale) {
                        //用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                    } else {
                        //用户拒绝了该权限，并且选中『不再询问』
                    }
                });
    }
    protected AppComponent getAppcomponent() {
        return getHncApplication().getApplicationComponent();
    }

    /**
     * 初始化布局，返回布局id
     *
     * @return
     */
    protected abstract int initContentView();

    /**
     * 初始化
     */
    protected abstract void initUiAndListener();

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    /**
     * 是否显示自定义标题
     *
     * @return true 显示     false 不显示
     */
    protected boolean isShowTitleBar() {
        // The default is no title bar; subclasses override this to get the custom one.
        return false;
    }

    protected HncApplication getHncApplication() {
        return (HncApplication) getApplication();
    }

    /**
     * 获取启动之前的界面传递的值
     *
     * @param extras
     */
    protected abstract void handlerIntent(Bundle extras);

    /**
     * 获取presenter对象
     *
     * @return
     */
    protected P getPresenter() throws Exception {
        // A checked exception is thrown when createPresenter returned null.
        if (mPresenter == null) throw new Exception("哥们，presenter实例必须先创建");
        return mPresenter;
    }
}
