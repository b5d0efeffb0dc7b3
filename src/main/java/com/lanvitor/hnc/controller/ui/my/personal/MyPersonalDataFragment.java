/*
 * Lets the user change their nickname and avatar. initView reads the current avatar, nickname and
 * account from the fragment arguments, and initData displays them. Tapping the avatar row opens
 * the in-layout chooser panel (imcl_perso); camera or album results arrive in onActivityResult,
 * which puts a compressed image path into filePaths and sets imageReady, in the album case only
 * after a background thread finishes. Save sends a changed nickname through updateSelfInfowz and a
 * ready image through updateSelfInfo. A successful response sets infoChanged, which makes the back
 * button report code 58 to the caller.
 */
package com.lanvitor.hnc.controller.ui.my.personal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.my.personal.MyPersonalCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.CommonUtils;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.image.CustomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPersonalDataFragment extends BaseFragment<MyPersonalCore> implements View.OnClickListener, IAsycExcuter {

    /**
     * Request codes for the pickers: choiceCmaera (album) sends PHOTOHRAPH and startCmaera
     * (camera) sends PHOTOCHOICE, and onActivityResult branches on them.
     */
    public static final int PHOTOHRAPH = 2;// 相册
    public static final int PHOTOCHOICE = 1;// 相机
    private TextView my_grzhanghao;

    private TextView my_setbiaoti;
    private LinearLayout my_right;
    private LinearLayout my_grzliaotxiangx;
    private LinearLayout my_fanh;
    private CustomImageView my_grxgtxiang;
    private TextView my_set_right;
    private EditText my_edit;
    private LinearLayout imcl_perso;
    private Button cameraButton, photoButton, cancelButton; // 拍照，相册，取消
    private String imga;
    private String name;
    private String handmachine;
    /**
     * Compressed image path sent by updateSelfInfo. It is cleared at the start of each new camera
     * or album result.
     */
    private List<String> filePaths = new ArrayList<>();
    /**
     * Nothing in this class adds to it, so updateSelfInfowz always receives an empty file list.
     */
    private List<String> filePathsWz = new ArrayList<>();
    /**
     * Set once an update response succeeds. On back, it makes the fragment report code 58.
     */
    private boolean infoChanged = false; // 是否修改过信息
    /**
     * Goes true only once a picked or captured image has been stored in filePaths; until then save
     * skips the image upload, and sends nothing, with a message, while a picked album image is still
     * being compressed.
     */
    private boolean imageReady = false;

    @Override
    public MyPersonalCore initCore() {
        return new MyPersonalCore(getActivity(),this);
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).displayButtom();

        // imga is loaded into the avatar view, name fills the nickname box and is compared on
        // save, and handmachine is shown in my_grzhanghao. Without arguments, all three stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imga = bundle.getString("imga");
            name = bundle.getString("name");
            handmachine = bundle.getString("handmachine");
        }

        //标题
        my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
        my_grzhanghao = (TextView) findViewById(R.id.my_grzhanghao);
        //保存按钮
        my_set_right = (TextView) findViewById(R.id.my_set_right);
        //返回
        my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
        my_right = (LinearLayout) findViewById(R.id.my_right);
        //打开图像
        my_grzliaotxiangx = (LinearLayout) findViewById(R.id.my_grzliaotxiangx);
        //图像
        my_grxgtxiang = (CustomImageView) findViewById(R.id.my_grxgtxiang);
        my_edit = (EditText) findViewById(R.id.my_edit);

        // The photo chooser is a panel inside this layout, shown and hidden through imcl_perso's
        // visibility. Tapping its background closes it.
        imcl_perso = (LinearLayout) findViewById(R.id.imcl_perso);
        cameraButton = (Button) findViewById(R.id.item_popupwindows_camera);

        photoButton = (Button) findViewById(R.id.item_popupwindows_Photo);

        cancelButton = (Button) findViewById(R.id.item_popupwindows_cancel);

    }

    @Override
    public void initData() {
        my_set_right.setVisibility(View.VISIBLE);
        my_set_right.setText("保存");
        my_setbiaoti.setText("个人资料");
        my_edit.setText(this.name);
        my_grzhanghao.setText(handmachine);
        // Shows min_defualt until the avatar at imga has loaded.
        Glide.with(getActivity()).load(imga).placeholder(R.drawable.min_defualt).into(my_grxgtxiang);
    }

    @Override
    public void initListener() {
        my_fanh.setOnClickListener(this);
        my_grzliaotxiangx.setOnClickListener(this);
        my_right.setOnClickListener(this);
        imcl_perso.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void excuteFinish(Object... obj) {
        // Only update-info responses are handled: they show a toast and set infoChanged, so that
        // back reports the change.
        if ((Integer) obj[0] == MyPersonalCore.MYUPDATESELFINFO_CODE) {
            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
            infoChanged = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_right:// 保存
                String nickName = my_edit.getText().toString();
                if (nickName == null || nickName.equals("")) { // 没填写昵称
                    ToastUtils.show(getActivity(), getResources().getString(R.string.my_srnc));
                    break;
                }
                // While a picked album image is still being compressed nothing is sent, so the next
                // save sends the nickname and the image together.
                if (picturePath != null && !imageReady) {
                    ToastUtils.show(getActivity(), "图片正在优化中,请稍等片刻...");
                    break;
                }
                // params always carries userId and the non-empty nickname, so the image upload
                // below sends the nickname too.
                Map<String, String> params = new HashMap<>();
                params.put("userId", HncApplication.getInstance().getCurrentUserId());
                //走封装的方法
                if (nickName != null && !"".equals(nickName)) {
                    params.put("nickName", nickName);
                }

                // The nickname request goes out only when the text differs from the name passed
                // in. A changed nickname together with a ready image therefore sends two requests.
                if (nickName != null && !"".equals(nickName) && !nickName.equals(name)) {
                    mCore.updateSelfInfowz(params, filePathsWz);
                }

                // imageReady is not reset after sending, so a later save without a new pick
                // uploads filePaths again.
                if (imageReady) {
                    mCore.updateSelfInfo(params, filePaths);
                }

                break;

            case R.id.imcl_perso:// 取消
                imcl_perso.setVisibility(View.GONE);
                break;
            case R.id.item_popupwindows_camera://相机
                // Capture target under HOME_PATH/Photograph_imag, named by the current time in
                // milliseconds. startCmaera keeps it in filePath for onActivityResult.
                String imageName = Constance.HOME_PATH + "/Photograph_imag/" + System.currentTimeMillis() + ".jpg";
                startCmaera(imageName);
                imcl_perso.setVisibility(View.GONE);
                break;
            case R.id.item_popupwindows_Photo:// 相册
                choiceCmaera();
                imcl_perso.setVisibility(View.GONE);
                break;
            case R.id.item_popupwindows_cancel://取消
                imcl_perso.setVisibility(View.GONE);
                break;

            case R.id.my_grzliaotxiangx:
                try {
                    // Hides the keyboard before opening the chooser. getCurrentFocus() returns
                    // null when no view has focus; the exception that follows is only logged.
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                imcl_perso.setVisibility(View.VISIBLE);
                break;

            case R.id.my_fanh://返回
                try {
                    CommonUtils.hideSoftInput(my_edit.getContext(), my_edit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The caller gets back code 58, with an empty bundle, only after a successful
                // update.
                if (infoChanged) {
                    Bundle bundle = new Bundle();
                    setBackCode(58);
                    setBackBundle(bundle);
                }
                try {
                    my_grxgtxiang = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is RESULT_CANCELED, so a dismissed camera or album leaves everything
        // unchanged.
        if (resultCode != 0) {

            if (requestCode == PHOTOCHOICE) {// 相机回调
                try {
                    // The capture intent gives no output Uri, so the camera returns only a
                    // thumbnail Bitmap under the "data" extra. It is written to filePath as a JPEG
                    // at quality 100, once the folder has been created.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    filePaths.clear();
                    File file = new File(Constance.HOME_PATH + "/Photograph_imag/");
                    file.mkdirs();
                    FileOutputStream fos = new FileOutputStream(filePath);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    // Compressed once the capture is on disk.
                    filePaths.add(CharUtil.compressImage(getActivity(), filePath));
                    Glide.with(getActivity()).load(filePath).into(my_grxgtxiang);
                    imageReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == PHOTOHRAPH) {// 相册返回路径
                try {
                    Uri selectedImage = data.getData();
                    selectedImage.toString();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Resolves the picked Uri to a file path through the MediaStore DATA column.
                    // Index 0 is that single projected column, read from the first row.
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    picturePath = cursor.getString(0);
                    filePaths.clear();
                    imageReady = false;
                    Glide.with(getActivity()).load(selectedImage).into(my_grxgtxiang);
                    // Compression runs off the UI thread. imageReady, false again even after an
                    // earlier picture, turns true only after it finishes.
                    new MyThread().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses picturePath and appends the result to filePaths, waits one second, then sets
     * imageReady. Until that flag turns true, save refuses to send anything.
     */
    public class MyThread extends Thread {
        public void run() {
            filePaths.add(CharUtil.compressImage(getActivity(), picturePath));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            imageReady = true;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.my_personldata;
    }

    /**
     * Path of the album image. Once the first album pick sets it, save has to wait for imageReady
     * before sending.
     */
    private String picturePath;

    /**
     * Album picker. It is started through the activity, so the result reaches this fragment's
     * onActivityResult only if the activity passes it on.
     */
    public void choiceCmaera() {// 选择相册
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivityForResult(intent, PHOTOHRAPH);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Where the camera capture is saved. startCmaera sets it and onActivityResult reads it.
     */
    public String filePath;

    /**
     * Targets the package com.android.camera when that package has a launch intent; otherwise the
     * IMAGE_CAPTURE action goes to any app that handles it. As with the album picker, the result
     * goes to the activity.
     */
    public void startCmaera(String path) {// 相机
        try {
            filePath = path;
            Intent intent = new Intent();
            Intent intent_camera = getActivity().getPackageManager().getLaunchIntentForPackage("com.android.camera");
            if (intent_camera != null) {
                intent.setPackage("com.android.camera");
            }

            intent.setAction("android.media.action.IMAGE_CAPTURE");

            getActivity().startActivityForResult(intent, PHOTOCHOICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
