package com.lanvitor.hnc.controller.base;

import android.os.Bundle;

import com.lanvitor.hnc.UncaughtException;
import com.lanvitor.hnc.model.interf.ICore;
import com.vellalor.fragment.DFragmentActivity;

/**
 * Activity that hosts DFragments and owns one core, built once in onCreate.
 */
public abstract class BaseActivity<Core extends ICore> extends DFragmentActivity {

    public Core mCore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UncaughtException.getInstance().setContext(this);
        mCore = initCore();
    }

    /*
     * 初始化Activity的核心模块
     *
     * @return 核心模块
     */
    public abstract Core initCore();
}
