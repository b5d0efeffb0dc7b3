package com.lanvitor.hnc.mvp.base;

/**
 * Callbacks a presenter uses to show progress and report errors to its screen.
 */
public interface IBaseView {

    /**
     * 显示加载框
     */
    void showProgressDialog();

    /**
     * 隐藏加载框
     */
    void hideProgressDialog();

    /**
     * 错误信息
     * @param msg
     */
    void onError(String msg);
}
