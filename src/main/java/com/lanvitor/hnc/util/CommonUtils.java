/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager, either
 * for a given view or for whichever view has focus in an Activity.
 */
package com.lanvitor.hnc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class CommonUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed by the window token, so any view in the same window works; flag 0 sets
        // no HIDE_IMPLICIT_ONLY restriction.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(Context context, View view) {
        // The input method attaches to the focused view, so focus is taken before asking for the
        // keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 打开输入法
     */
    public static void openInputMethod(Context context, EditText editText) {
        // Focusable flags are forced on first so requestFocus can succeed on an EditText that was
        // made unfocusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike the
        // SHOW_IMPLICIT request in showSoftInput.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭输入法（按当前 Activity 的焦点）
     */
    public static void closeInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Non-Activity contexts, and windows with no focused view, are left untouched.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
