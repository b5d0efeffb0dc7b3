/*
 * Builds a community note post from a chosen item, some text and at least one image, and sends it
 * through ShequReleaseNoteCore.addsns. Images come in by three routes, and each one appends
 * compressed paths to filePaths and rebuilds the grid adapter. A camera capture and a system
 * gallery pick arrive through onActivityResult. The in-app album screens return code 323 to
 * onBackResume, with their picks in AlbumHelper.tempSelectBitmap, and code 331 to onBackResume
 * supplies the item form. The yans flag is set by the image routes and gates publishing. The
 * static AlbumHelper selection lists are cleared after publishing and again in onDestroy.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.SunSingleAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.release.choice.ShequChoiceFragment;
import com.lanvitor.hnc.model.core.shequwo.release.ShequReleaseNoteCore;
import com.lanvitor.hnc.model.enity.shequwo.GetSNSItemForm;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.util.album.AlbumHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShequReleaseNoteFragment extends
		BaseFragment<ShequReleaseNoteCore> implements IAsycExcuter,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout my_fanh;
	private TextView my_setbiaoti;
	private LinearLayout community_xzsp;
	private LinearLayout xians_sp;
	private ImageView spimag;
	private TextView nrtext;
	private TextView jiagetext;
	private TextView my_set_right;
	private EditText fabu_edit;
	private SunSingleAdapter sunSingleAdapter;
	private GridView woreleasenotegrid;
	/**
	 * form stays null until onBackResume receives code 331, and publishing stops with a toast
	 * while it is null.
	 */
	private GetSNSItemForm form;
	/**
	 * Each image route in onActivityResult and onBackResume sets this to true. While it is false,
	 * publishing only shows a wait message.
	 */
	private boolean yans = false;

	private LinearLayout imcl_perso;// 图片操作的对话框
	public static final int PHOTOHRAPH = 2;// 从相册选择照片
	public static final int PHOTOCHOICE = 1;// 拍照
	/**
	 * startCmaera sets this before it launches the camera. onActivityResult reads it as the file
	 * to write the returned bitmap to, so it must still hold that path when the result arrives.
	 */
	public String filePath;// 图片地址
	private Button bt1, bt2, bt3;// 对话框的三个按钮
	private String picturePath;
	/**
	 * Holds the compressed image paths in the order they were added. Its size drives the publish
	 * check, the dialog guard in onItemClick and the cap of nine in onBackResume.
	 */
	private List<String> filePaths = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_fanh:
			finish();
			break;
		case R.id.community_xzsp:
			closeInputMethod();
			getManager().replace(new ShequChoiceFragment(), "shequchoice");
			break;
		case R.id.my_set_right:
			// The checks run in order: item, then text, then images. Each failed check shows a
			// toast and stops the publish.
			if (form == null) {
				Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
				return;
			}
			if (fabu_edit.getText().toString() == null
					|| "".equals(fabu_edit.getText().toString())) {
				Toast.makeText(getActivity(), "请选输入内容", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (filePaths.size() == 0) {
				Toast.makeText(getActivity(), "至少选择一张图片", Toast.LENGTH_SHORT)
						.show();
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", HncApplication.getInstance().getCurrentUserId());
				params.put("itemId", form.getDealId());
				params.put("catId", form.getCatid());
				params.put("content", fabu_edit.getText().toString());
				// finish is called right after addsns. The success toast comes later, from
				// excuteFinish with ADDSNS_CODE.
				if(NetWorkUtils.isConnected(getActivity())){
					if (yans) {
						mCore.addsns(params,
								filePaths);
						AlbumHelper.shuanctempSelect.clear();
						AlbumHelper.tempSelectBitmap.clear();
						AlbumHelper.tempSelect.clear();
						finish();
					} else {
						ToastUtils.show(getActivity(), "图片正在优化中,请稍等片刻...");
					}
				}else{
					ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
				}
			}
			break;
		case R.id.imcl_perso:// 对话框以外的操作,让对话框消失
			imcl_perso.setVisibility(View.GONE);
			break;
		case R.id.item_popupwindows_camera:// 选择拍照
			// Naming by millisecond timestamp keeps each new capture from overwriting an earlier
			// file, unless two captures fall in the same millisecond.
			String fileName = System.currentTimeMillis() + ".jpg";
			String path = Constance.HOME_PATH + "/Photograph_imag/" + fileName;
			startCmaera(path);
			imcl_perso.setVisibility(View.GONE);
			break;
		case R.id.item_popupwindows_Photo:// 选择图片
			getManager().replace(new AlbumChoiceFragment(), "albumchoice");
			imcl_perso.setVisibility(View.GONE);
			break;
		case R.id.item_popupwindows_cancel:// 取消对话框,让其消失
			imcl_perso.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void excuteFinish(Object... obj) {
		// obj[0] carries the request code, and any code other than ADDSNS_CODE is ignored.
		switch ((Integer) obj[0]) {
		case ShequReleaseNoteCore.ADDSNS_CODE:
			ToastUtils.show(getActivity(), "发布成功，请刷新...");
			break;
		}
	}

	@Override
	public ShequReleaseNoteCore initCore() {
		return new ShequReleaseNoteCore(getActivity(), this);
	}

	@Override
	public void initView() {
		((MainActivity) getActivity()).displayButtom();
		my_set_right = (TextView) findViewById(R.id.my_set_right);
		woreleasenotegrid = (GridView) findViewById(R.id.woreleasenotegrid);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);

		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		community_xzsp = (LinearLayout) findViewById(R.id.community_xzsp);
		xians_sp = (LinearLayout) findViewById(R.id.xians_sp);
		spimag = (ImageView) findViewById(R.id.spimag);
		nrtext = (TextView) findViewById(R.id.nrtext);
		jiagetext = (TextView) findViewById(R.id.jiagetext);
		fabu_edit = (EditText) findViewById(R.id.fabu_edit);

		imcl_perso = (LinearLayout) findViewById(R.id.imcl_perso);
		bt1 = (Button) findViewById(R.id.item_popupwindows_camera);
		bt2 = (Button) findViewById(R.id.item_popupwindows_Photo);
		bt3 = (Button) findViewById(R.id.item_popupwindows_cancel);
	}

	@Override
	public void initData() {
		my_set_right.setText("发布");
		my_set_right.setVisibility(View.VISIBLE);
		my_setbiaoti.setText("发布笔记");
		sunSingleAdapter = new SunSingleAdapter(getActivity());
		// A transparent selector hides the grid's default tap highlight.
		woreleasenotegrid.setSelector(new ColorDrawable(0));
		woreleasenotegrid.setAdapter(sunSingleAdapter);
	}

	@Override
	public void initListener() {
		woreleasenotegrid.setOnItemClickListener(this);
		my_fanh.setOnClickListener(this);
		community_xzsp.setOnClickListener(this);
		my_set_right.setOnClickListener(this);
		imcl_perso.setOnClickListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.community_release_note;
	}

	// 开启照相机
	public void startCmaera(String path) {
		try {
			filePath = path;
			Intent intent = new Intent();
			PackageManager packageManager = getActivity()
					.getPackageManager();
			Intent intent_camera = packageManager
					.getLaunchIntentForPackage("com.android.camera");
			// The intent is pinned to that package only when the package has a launch intent.
			// Otherwise any app that handles ACTION_IMAGE_CAPTURE may answer.
			if (intent_camera != null) {
				intent.setPackage("com.android.camera");
			}
			// No output Uri is set, so the camera returns only a bitmap in the "data" extra, and
			// onActivityResult writes that bitmap to filePath itself.
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			getActivity()
					.startActivityForResult(intent, PHOTOCHOICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 选择照片
	public void choiceCmaera() {
		try {
			// The request code PHOTOHRAPH matches the gallery branch of onActivityResult, which
			// maps the returned Uri to a file path.
			Intent choicephoto = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			choicephoto.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivity().startActivityForResult(choicephoto,
					PHOTOHRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The selection lists are static, so clearing them here means a later visit starts empty.
		AlbumHelper.tempSelect.clear();
		AlbumHelper.tempSelectBitmap.clear();
		closeInputMethod();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		closeInputMethod();
		// With nine or more images the dialog stays hidden, so no new image can be started from
		// the grid. With 8 images it still opens.
		if (filePaths.size() <= 8) {
			imcl_perso.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result except a cancel is handled. Both branches read data, so a null intent
		// throws inside their try blocks and is caught.
		if (resultCode != Activity.RESULT_CANCELED) {
			// *****相机*****
			if (requestCode == PHOTOCHOICE) {
				FileOutputStream out = null;
				try {
					// Returning here still runs the finally block, where out is still null.
					if (AlbumHelper.tempSelect.size() >= 9) {
						return;
					}
					if (requestCode == PHOTOCHOICE) {
						Bitmap bm = (Bitmap) data.getExtras().get(
								"data");
						File file = new File(Constance.HOME_PATH
								+ "/Photograph_imag/");
						// mkdirs creates the capture folder on first use, since the
						// FileOutputStream on filePath cannot open without it.
						file.mkdirs();
						out = new FileOutputStream(filePath);
						try {
							bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
							yans = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Compressed once the capture is on disk.
						filePaths.add(CharUtil.compressImage(
								getActivity(), filePath));
						// A new adapter over filePaths replaces the old one, so the grid shows
						// every path, including the one just added.
						sunSingleAdapter = new SunSingleAdapter(
								getActivity(), filePaths);
						woreleasenotegrid.setAdapter(sunSingleAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
			// *****相册*****

			if (requestCode == PHOTOHRAPH) {
				try {
					Uri selectedImage = data.getData();
					selectedImage.toString();

					// The DATA column maps the content Uri to a file path; a null cursor or path
					// throws, is caught, and the pick is dropped. The cursor is closed once read.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver()
							.query(selectedImage, filePathColumn, null,
									null, null);
					try {
						cursor.moveToFirst();
						picturePath = cursor.getString(0);
					} finally {
						cursor.close();
					}
					filePaths.add(CharUtil.compressImage(getActivity(),
							picturePath));
					sunSingleAdapter = new SunSingleAdapter(getActivity(),
							filePaths);
					woreleasenotegrid.setAdapter(sunSingleAdapter);
					yans = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackResume(int code, Bundle data) {
		super.onBackResume(code, data);
		if (code == 323) {
			// 323: the album screens closed with their picks in AlbumHelper.tempSelectBitmap;
			// they are added like a gallery pick, up to 9 images in all.
			for (String path : AlbumHelper.tempSelectBitmap) {
				if (filePaths.size() < 9) {
					filePaths.add(CharUtil.compressImage(getActivity(), path));
				}
			}
			// Clearing the list after the loop keeps these picks from being added again on a later
			// 323.
			AlbumHelper.tempSelectBitmap.clear();
			sunSingleAdapter = new SunSingleAdapter(getActivity(), filePaths);
			woreleasenotegrid.setAdapter(sunSingleAdapter);
			yans = true;
		}
		if (code == 331) {
			// The 331 bundle carries the item under "list". A null form leaves the item area
			// unchanged and publishing blocked.
			form = (GetSNSItemForm) data.getSerializable("list");
			if (form != null) {
				xians_sp.setVisibility(View.VISIBLE);
				community_xzsp.setVisibility(View.GONE);
				try {
					ImageLoader.getInstance().displayImage(
							form.getDealDefaultImage(), spimag);
				} catch (Exception e) {
					// A failure to show the image only clears the loader's memory cache, and the
					// title and price are still filled in.
					ImageLoader.getInstance().clearMemoryCache();
				}
				nrtext.setText(form.getTitle());
				jiagetext.setText("￥" + form.getPrice());
			}
		}
	}

	public void closeInputMethod() {
		// Any failure, such as having no focused view, is caught and ignored, so the call then has
		// no effect.
		try {
			InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getActivity().getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

	}

	public void openInputMethod(EditText view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flag value 0 asks the input method to show with no extra options.
		imm.showSoftInput(view, 0);
	}
}
