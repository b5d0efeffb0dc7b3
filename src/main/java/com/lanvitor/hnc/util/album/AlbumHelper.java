/*
 * Lists the phone's images grouped by folder and decodes small thumbnails off the UI thread.
 * LocalImgFileList reads image paths from MediaStore, newest modified first, and groups them by
 * parent directory into FileTraversal objects. imgExcute starts a new thread per call, decodes
 * through decodeThumb and hands the result to the callback on the main thread. The static path
 * lists are shared by every instance and screen.
 */
package com.lanvitor.hnc.util.album;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册工具：按文件夹列出手机里的图片，并在后台解码缩略图。The static lists hold the picks of
 * the album screens and are shared by every screen that uses them.
 */
public class AlbumHelper {

    /**
     * 相册里已选中的图片路径（最多9张）
     */
    public static List<String> tempSelectBitmap = new ArrayList<String>();

    /**
     * 已选图片路径
     */
    public static List<String> tempSelect = new ArrayList<String>();

    /**
     * 待上传图片路径
     */
    public static List<String> shuanctempSelect = new ArrayList<String>();

    /**
     * 缩略图的目标边长（像素）
     */
    private static final int THUMB_SIZE = 200;

    private Context context;
    /**
     * Main-looper handler, so callbacks from the worker threads reach the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlbumHelper(Context context) {
        this.context = context;
    }

    /**
     * 按文件夹列出本地图片。Folders keep the order of the first image met, and every folder holds at
     * least one path. Returns null when the media store cannot be read.
     */
    public List<FileTraversal> LocalImgFileList() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted newest modified first, which sets the
            // order of the folders and of the paths within them.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return null;
            }
            // LinkedHashMap keeps folders in the order their first image appears; a plain HashMap
            // would scramble the list.
            Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // Paths with no parent directory all share the empty key and an empty folder name.
                String key = parent == null ? "" : parent.getAbsolutePath();
                FileTraversal folder = folders.get(key);
                if (folder == null) {
                    folder = new FileTraversal();
                    folder.filename = parent == null ? "" : parent.getName();
                    folders.put(key, folder);
                }
                folder.filecontent.add(path);
            }
            return new ArrayList<FileTraversal>(folders.values());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 后台解码缩略图，解码完成后在UI线程回调。The callback gets a null bitmap if the file cannot be
     * decoded.
     */
    public void imgExcute(final ImageView imageView, final ImgCallBack callBack, final String path) {
        // Each call starts its own thread, so many calls at once decode in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeThumb(path);
                // The ImageView is passed back unchanged with the bitmap, which may be null, on
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.resultImgCall(imageView, bitmap);
                    }
                });
            }
        }).start();
    }

    private Bitmap decodeThumb(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // When the bounds cannot be read the sizes stay negative, the loop below does not run
            // and the final decode returns null.
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while both halved sides stay at least THUMB_SIZE; 1600x1200 goes
            // 1, 2, 4 and decodes at 400x300, so neither side falls below 200 when the source is
            // that large.
            while (options.outWidth / (sample * 2) >= THUMB_SIZE
                    && options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
