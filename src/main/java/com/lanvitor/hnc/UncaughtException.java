/*
 * Process-wide crash handler. init installs the singleton as the default uncaught exception
 * handler and keeps the previous one. On a crash it writes a report file and then passes the
 * exception on. The report holds the time, app version data when setContext was called, device
 * build fields and the full stack trace; it is written as UTF-8 and echoed to the log.
 */
package com.lanvitor.hnc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.lanvitor.hnc.util.Constance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把异常堆栈和设备信息写到 Constance.CRASH_PATH，再交给原来的处理器
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UncaughtException";
    private static UncaughtException instance;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private UncaughtException() {
    }

    public static synchronized UncaughtException getInstance() {
        if (instance == null) {
            instance = new UncaughtException();
        }
        return instance;
    }

    /**
     * 设为默认异常处理器，保留原来的处理器
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as its own previous one, and
        // every crash would then call back into itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while saving, such as a missing package or an unwritable directory, is
        // logged and swallowed, so the exception still reaches the next handler.
        try {
            saveCrashInfo(ex);
        } catch (Throwable t) {
            Log.e(TAG, "save crash info failed", t);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no previous handler, the thread group's handler takes over.
            thread.getThreadGroup().uncaughtException(thread, ex);
        }
    }

    /**
     * 写崩溃日志
     */
    private void saveCrashInfo(Throwable ex) throws Exception {
        StringBuilder sb = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        sb.append("time=").append(time).append("\n");
        if (context != null) {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append("\n");
            sb.append("versionCode=").append(pi.versionCode).append("\n");
            sb.append("context=").append(context.getClass().getName()).append("\n");
        }
        sb.append("brand=").append(Build.BRAND).append("\n");
        sb.append("model=").append(Build.MODEL).append("\n");
        sb.append("release=").append(Build.VERSION.RELEASE).append("\n");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());

        File dir = new File(Constance.CRASH_PATH);
        dir.mkdirs();
        // The millisecond remainder stops two crashes within the same second from sharing one file
        // name.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date())
                + "-" + System.currentTimeMillis() % 1000 + ".log";
        FileOutputStream fos = new FileOutputStream(new File(dir, name));
        try {
            fos.write(sb.toString().getBytes("UTF-8"));
        } finally {
            fos.close();
        }
        Log.e(TAG, sb.toString());
    }
}
