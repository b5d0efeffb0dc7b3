/*
 * Downloads one URL on an AsyncTask worker thread into Constance.HOME_PATH/download, then, on the
 * UI thread, sends a DOWNLOAD_FINISH message carrying the File to the given Handler. Call setType
 * before execute, because doInBackground reads type to choose the file name. Any failure yields
 * null, and then no message is sent.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件，完成后发送 what=2、obj=下载好的 File 给 handler
 */
public class DownloadFile extends AsyncTask<Void, Integer, File> {

    /** 下载完成 */
    public static final int DOWNLOAD_FINISH = 2;
    /** 应用升级包 */
    public static final int TYPE_APK = 1;

    private Context context;
    private Handler handler;
    private String url;
    /**
     * Zero unless setType is called; only TYPE_APK changes the naming.
     */
    private int type;

    public DownloadFile(Context context, Handler handler, String url) {
        this.context = context;
        this.handler = handler;
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected File doInBackground(Void... params) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(Constance.HOME_PATH + "/download");
            dir.mkdirs();
            String name;
            // Upgrade packages get a fixed name built from the package name, so a new download
            // replaces the previous one.
            if (type == TYPE_APK) {
                name = context.getPackageName() + ".apk";
            } else {
                // Other files take the text after the last slash, so a URL ending in report.pdf
                // gives report.pdf; a URL ending in a slash gets a millisecond timestamp instead.
                name = url.substring(url.lastIndexOf('/') + 1);
                if (name.length() == 0) {
                    name = String.valueOf(System.currentTimeMillis());
                }
            }
            File file = new File(dir, name);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 30 s between reads; a stalled server ends in the caught
            // exception and a null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 ends the task before the target file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            // Opening the stream truncates an existing file of the same name.
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // A null file means the download failed, so the handler gets no message.
        if (file != null && handler != null) {
            Message msg = handler.obtainMessage(DOWNLOAD_FINISH, file);
            handler.sendMessage(msg);
        }
    }
}
