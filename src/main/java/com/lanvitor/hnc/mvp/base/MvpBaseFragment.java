package com.lanvitor.hnc.mvp.base;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 功 能：Fragment基类(必须继承RxFragment，请求随 lifecycle() 解除订阅)
 */
public abstract class MvpBaseFragment extends RxFragment {
}
