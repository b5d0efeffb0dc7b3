/*
 * Static helpers for readable byte sizes, recursive file deletion, shrinking a photo into a JPEG
 * copy and great-circle distance between two coordinates. The methods share no state;
 * compressImage writes its copy under Constance.HOME_PATH.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

/**
 * 文件大小、图片压缩、距离等工具方法
 */
public class CharUtil {

    /** 压缩后图片的最大边长 */
    private static final int MAX_SIDE = 1280;
    /** 压缩后图片的目标大小 */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * Radius in metres used by getDistance, so its result is in metres too.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 格式化文件大小，例如 "1.5MB"
     */
    public static String getFormatSize(long size) {
        // Each step divides by 1024 and the first unit whose value reaches 1 is used; 1536 gives
        // kiloByte 1.5 and returns "1.50KB", and 1572864 returns "1.50MB".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            // Below 1024 the raw count is returned with no decimals, e.g. 500 gives "500B";
            // negative sizes also end here.
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // Sizes of 1024 GB and above stay in GB, since no larger unit is tried.
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 删除给出的文件（目录连同其内容）；files 可以为 null
     */
    public static void deleteFilesByDirectory(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first because File.delete only removes a directory once it is
            // empty.
            if (file.isDirectory()) {
                deleteFilesByDirectory(file.listFiles());
            }
            // The result of delete is ignored, so a file that cannot be removed is left without
            // notice.
            file.delete();
        }
    }

    /**
     * 压缩图片，副本写到 HOME_PATH/Photograph_imag 下，返回副本路径；原图无法解码时原样返回 srcPath
     */
    public static String compressImage(Context context, String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, so no pixel memory is used; the sizes stay
        // non-positive when the file is not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return srcPath;
        }
        int sample = 1;
        // Doubles the sample size until the longer side fits MAX_SIDE; a 4000x3000 photo goes 1,
        // 2, 4 and is decoded at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Re-encodes from scratch 10 points lower each round until the JPEG is at most MAX_BYTES
        // or quality reaches 30, so the result can still exceed 200 KB.
        while (baos.size() > MAX_BYTES && quality > 30) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The pixels are no longer needed once the bytes sit in baos, so the bitmap is freed
        // before the file write.
        bitmap.recycle();
        File dir = new File(Constance.HOME_PATH + "/Photograph_imag");
        dir.mkdirs();
        // The millisecond timestamp gives each compression its own file name unless two run in the
        // same millisecond.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            baos.writeTo(fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the caller gets the original path rather than a partial copy.
            return srcPath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return out.getAbsolutePath();
    }

    /**
     * 两点间距离（米），参数为经度、纬度
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine form with longitude passed before latitude: a and b are the latitude and
        // longitude differences in radians and s is the central angle; one degree of latitude
        // gives s ≈ 0.017453 and about 111319 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
