/*
 * Callback with no arguments and no result, run when an event happens.
 */
package com.lanvitor.hnc.widget;

/**
 * 动作回调
 */
public interface Action {

    void onAction();
}
