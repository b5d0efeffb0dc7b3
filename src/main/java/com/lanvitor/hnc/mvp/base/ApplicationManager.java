/*
 * A single lazily created instance holds a stack of open Activities and a list of Handlers.
 * Screens are pushed with addActivity and are removed and finished with finishActivity.
 */
package com.lanvitor.hnc.mvp.base;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 功 能：MVP界面的Activity栈管理
 */
public class ApplicationManager {
    private static ApplicationManager instance;
    private final Stack<Activity> activityStack = new Stack<>();
    private final List<Handler> handlers = new ArrayList<>();

    private ApplicationManager() {
    }

    public static synchronized ApplicationManager getAppManager() {
        if (instance == null) {
            instance = new ApplicationManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity，未在结束中的则结束它
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // Skips finish when the Activity is already finishing, so a second call on the same
        // Activity does not finish it again.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 清空所有Handler的消息和回调
     */
    public void removeAllHandler() {
        for (Handler handler : handlers) {
            // A null token removes every pending callback and message of that Handler. The list is
            // then cleared, so each Handler is handled only once.
            handler.removeCallbacksAndMessages(null);
        }
        handlers.clear();
    }
}
