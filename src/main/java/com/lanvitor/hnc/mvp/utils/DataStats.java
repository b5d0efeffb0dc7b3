/*
 * Thin static wrappers over Umeng MobclickAgent for custom events, process-kill notification and
 * page timing. onResume and onPause should be called in pairs with the same argument, because the
 * page name derived from it is what links a page end to its start.
 */
package com.lanvitor.hnc.mvp.utils;

import android.content.Context;
import android.util.Log;

import com.lanvitor.hnc.util.ObjectUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 数据统计类
 */
public class DataStats {
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * A String argument is used as the page name itself; any other object gives its class's simple
     * name, so a LoginActivity instance yields "LoginActivity". Arguments that ObjectUtils.isEmpty
     * reports as empty skip tracking entirely.
     */
    public static void onResume(Object context) {
        if (!ObjectUtils.isEmpty(context)) {
            String pageName_origin = null;
            if (context instanceof String) {
                pageName_origin = context.toString();
            } else {
                pageName_origin = context.getClass().getSimpleName();
            }
            MobclickAgent.onPageStart(pageName_origin);
            Log.i("pageview", "onPageStart " + pageName_origin);
        }
    }

    /**
     * Derives the name exactly as onResume does, so a matching pair reports the same page.
     */
    public static void onPause(Object context) {
        if (!ObjectUtils.isEmpty(context)) {
            String pageName_origin = null;
            if (context instanceof String) {
                pageName_origin = context.toString();
            } else {
                pageName_origin = context.getClass().getSimpleName();
            }
            MobclickAgent.onPageEnd(pageName_origin);
            Log.i("pageview", "onPageEnd " + pageName_origin);

        }
    }
}
