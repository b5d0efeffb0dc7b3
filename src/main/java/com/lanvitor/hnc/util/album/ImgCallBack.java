package com.lanvitor.hnc.util.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 缩略图加载完成回调。Called on the UI thread with the view the load was started for.
 */
public interface ImgCallBack {
    public void resultImgCall(ImageView imageview, Bitmap bitmap);
}
