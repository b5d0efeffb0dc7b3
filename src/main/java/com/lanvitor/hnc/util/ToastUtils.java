/*
 * Shows short toasts from any thread: calls on the main thread show the toast directly, and calls
 * from other threads post the same call to a main-looper Handler.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread
     * whichever thread first touches the class.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 短时间显示；非主线程调用时转到主线程
     */
    public static void show(Context context, final String text) {
        // The application context is used so a pending toast does not keep the caller's Activity
        // alive.
        final Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
