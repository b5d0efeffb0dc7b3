package com.lanvitor.hnc.mvp.base;

/**
 * 功 能：PresenterManager 基类
 */

public interface PresenterManager<V extends IBaseView>  {

    /**
     * 绑定
     *
     * @param mvpView
     */
    void attachView(V mvpView);

    /**
     * 解除绑定
     *
     * @param retainInstance
     */
    void detachView(boolean retainInstance);

    /**
     * 获取 view 接口
     *
     * @return
     */
    V getIView();

    /**
     * view接口是否已绑定
     *
     * @return
     */
    boolean isViewAttached();

    /**
     * view接口的默认检查，未绑定时抛出异常
     */
    void checkViewAttached();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 开启
     */
    void onStart();

    /**
     * 关闭
     */
    void onStop();
}
