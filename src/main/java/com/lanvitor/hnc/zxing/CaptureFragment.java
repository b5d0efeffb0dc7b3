/*
 * Runs a camera preview and feeds it to a native decoder one frame at a time. The camera opens
 * only when the fragment is resumed (isScanning) and the preview surface exists (hasSurface), so
 * whichever of onResume and surfaceCreated comes second opens it. Pause, destroy or loss of the
 * surface close it. Each one-shot frame is decoded on a worker thread and the result returns on
 * the UI thread, where an empty result asks for the next frame. A web address opens a web page;
 * other text is shown and scanning goes on.
 */
package com.lanvitor.hnc.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.thread.ThreadManager;
import com.lanvitor.hnc.util.ToastUtils;
import com.vellalor.fragment.DFragment;

/**
 * 扫一扫：相机预览，逐帧交给 zbar 解码；结果是网址时用 WebFragment 打开，否则显示文字。
 * Without the native zbar library the page only shows that scanning is unavailable.
 */
@SuppressWarnings("deprecation")
public class CaptureFragment extends DFragment implements View.OnClickListener, SurfaceHolder.Callback {

    private ImageView mBack;
    private TextView mHint;
    private SurfaceView mPreview;
    /**
     * Null when loading failed; openCamera then never opens the camera.
     */
    private ZbarManager zbarManager;
    private Camera camera;
    private boolean hasSurface;
    private boolean isScanning;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack = (ImageView) findViewById(R.id.capture_back);
        mHint = (TextView) findViewById(R.id.capture_hint);
        mPreview = (SurfaceView) findViewById(R.id.capture_preview);
        mBack.setOnClickListener(this);
        hasSurface = false;
        mPreview.getHolder().addCallback(this);
        if (zbarManager == null) {
            zbarManager = createDecoder();
        }
        if (zbarManager == null) {
            mHint.setText(R.string.capture_unavailable);
        } else {
            mHint.setText(R.string.capture_hint);
        }
    }

    /**
     * ZbarManager loads libzbar when its class is initialised; null when the library is missing.
     */
    private static ZbarManager createDecoder() {
        try {
            return new ZbarManager();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        // 隐藏底部主菜单
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).displayButtom();
        }
        super.onResume();
        isScanning = true;
        if (hasSurface) {
            openCamera(mPreview.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isScanning = false;
        closeCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isScanning = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Holding a camera already means it was opened by the other of onResume and
        // surfaceCreated; this keeps it from being opened twice.
        if (zbarManager == null || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing on failure leaves camera null, so a later resume or new surface can try
            // again.
            closeCamera();
            mHint.setText(R.string.capture_no_camera);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so no pending frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes repeat calls do nothing and lets openCamera open again.
            camera = null;
        }
    }

    private void requestFrame() {
        // Stops the frame loop once paused or closed.
        if (camera != null && isScanning) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, Camera cam) {
                    // The size comes from the camera that produced the frame, so the decoder gets
                    // the buffer's own dimensions.
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    final int width = size.width;
                    final int height = size.height;
                    ThreadManager.getInstance().excute(new Runnable() {
                        @Override
                        public void run() {
                            final String result = zbarManager.decode(data, width, height, false, 0, 0, width, height);
                            // Handled on the UI thread because the result touches views and
                            // fragments.
                            runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (result != null && result.length() > 0) {
                                        handleResult(result);
                                    } else {
                                        requestFrame();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * 处理扫码结果
     */
    private void handleResult(String result) {
        // A decode started before onPause can finish after it; this drops that late result.
        if (!isScanning) {
            return;
        }
        if (result.startsWith("http://") || result.startsWith("https://")) {
            WebFragment web = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", result);
            web.setArguments(bundle);
            getManager().replace(web, "captureWeb");
        } else {
            mHint.setText(result);
            ToastUtils.show(getActivity(), result);
            // Scanning resumes at once, so while the same code stays in view it is decoded and
            // shown again.
            requestFrame();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // Before onResume the surface alone is not enough; onResume opens the camera later.
        if (isScanning) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // The preview needs the surface, so the camera goes with it; the next surfaceCreated
        // reopens it if still scanning.
        closeCamera();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_back) {
            finish();
        }
    }
}
