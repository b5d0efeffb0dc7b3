/*
 * Keeps one shared loading dialog whose Context each getInstance call can replace. runOnMain sends
 * every show and dismiss to the main thread. The Dialog is built on the first show after a context
 * change, so it is tied to the context current at that time. If the context is not a live
 * Activity, show does nothing.
 */
package com.lanvitor.hnc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.hnc.R;

/**
 * 网络请求时的加载框，全局一个。show/dismiss 都在主线程执行，当前 context 不是可用的
 * Activity 时不显示。
 */
public class CommondDialog {

    /**
     * The single shared instance, created and updated only inside the synchronized getInstance.
     */
    private static CommondDialog instance;
    private Context context;
    private Dialog dialog;
    /**
     * Bound to the main looper, so work posted from background threads touches the Dialog on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private CommondDialog(Context context) {
        this.context = context;
    }

    /**
     * 每次调用都换成传入的 context，之后的 show/dismiss 用它
     */
    public static synchronized CommondDialog getInstance(Context context) {
        if (instance == null) {
            instance = new CommondDialog(context);
        } else {
            instance.updateContext(context);
        }
        return instance;
    }

    /**
     * 换 context；旧的加载框先关掉
     */
    public void updateContext(final Context context) {
        // Same context: the existing dialog is kept, and it may still be showing.
        if (this.context == context) {
            return;
        }
        // Closes and drops the old dialog on the main thread, so the next show builds a new one
        // for the new context.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                dialog = null;
            }
        });
        // The field changes at once, even when the dismissal above is only queued.
        this.context = context;
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!isUsable(context)) {
                    return;
                }
                // The dialog is reused across show calls until a context change clears it. Touches
                // outside it do not close it.
                if (dialog == null) {
                    dialog = new Dialog(context, R.style.LoadingDialog);
                    dialog.setContentView(R.layout.dialog_loading);
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    /**
     * Only a showing dialog is dismissed. An exception thrown by dismiss is printed and not
     * rethrown.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejects non-Activity contexts and Activities that are finishing. From API 17, where
     * isDestroyed exists, destroyed Activities are rejected too.
     */
    private boolean isUsable(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Runs inline when already on the main thread, so calls made there take effect before
     * returning. Otherwise the work is posted to the main handler.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
