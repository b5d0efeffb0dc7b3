package com.lanvitor.hnc.controller.base;

import android.app.Activity;
import android.os.Bundle;

import com.lanvitor.hnc.UncaughtException;

/**
 * Base of the start screens. onCreateOver runs once, after the subclass onCreate has set its
 * layout.
 */
public abstract class StartBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UncaughtException.getInstance().setContext(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onCreateOver();
    }

    /*
     * 布局设置完成后调用
     */
    public abstract void onCreateOver();
}
