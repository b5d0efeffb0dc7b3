/*
 * Keeps one Volley request queue per process. getInstance creates it on the first call, and later
 * calls return that same object whatever context they pass.
 */
package com.lanvitor.hnc.model.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 进程内唯一的 Volley 请求队列
 */
public class VolleyUtil {

    private static VolleyUtil instance;
    private RequestQueue requestQueue;

    private VolleyUtil(Context context) {
        // The application context keeps the queue from holding on to the Activity that first asked
        // for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyUtil(context);
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }
}
