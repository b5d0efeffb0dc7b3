package com.lanvitor.hnc.mvp.base.listener;

import android.support.v4.app.Fragment;

/**
 * @ desc :当fragment初始化完毕之后执行的接口
 */

public interface OnFragmentPreparedListener<T extends Fragment> {

    /**
     * 当fragment初始化完毕之后执行这个方法
     */
    public void onFragmentPrepared(T fragment);
}
