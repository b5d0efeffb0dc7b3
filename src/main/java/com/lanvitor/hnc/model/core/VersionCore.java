/*
 * Asks the server for the latest app version and shows an update dialog when the remote version
 * number is higher than the installed one. It then downloads the package and launches the system
 * installer. onCallBack unwraps datas and feeds parseVersion, which may call showDialog. The OK
 * button starts a DownloadFile that reports back through hander. The install intent is fired only
 * after matchesInstalledPackage accepts the downloaded file. The dialog and download fields are
 * shared between these steps; while download is null, hander ignores every message.
 */
package com.lanvitor.hnc.model.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.system.AppVersion;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.DeviceUtil;
import com.lanvitor.hnc.util.DownloadFile;
import com.lanvitor.hnc.util.StringUtils;
import com.lanvitor.hnc.util.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查更新
 */
public class VersionCore extends BaseCore implements HttpCollect.INetCallBack {

	/** 版本更新 **/
	public static final int VERSION_CODE = 5001;
	private String versionUrl = "/Help/AppVersion";

	private Dialog dialog;
	private DownloadFile download;

	public VersionCore(Context context, IAsycExcuter excuter) {
		super(context, excuter);
	}

	/**
	 * 提交参数到服务端
	 */
	public void postVersion() {
		HncApplication app = HncApplication.getInstance();
		String userId = app.getCurrentUserId();
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", userId);
			jo.put("appType", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(jo, versionUrl, VERSION_CODE, this, false);
	}

	/**
	 * Failures are only logged: no dialog appears and the excuter is not called.
	 */
	@Override
	public void onCallError(Throwable throwable, int code, String message) {
		// 错误
		Log.e("versionerror", "-----------" + code + ":" + message);
	}

	@Override
	public void onCallBack(JSONObject json, int code) {
		parseVersion(parseDatas(json));
	}

	/**
	 * 解析版本
	 * 
	 * @param json
	 */
	public void parseVersion(JSONObject json) {
		if (json == null) {
			return;
		}
		AppVersion version = JSON.parseObject(json.toString(),
				AppVersion.class);
		Log.e("version:", "---------------" + version.getDownload());
		String appVersion = DeviceUtil.getVersionCode(getContext());
		String remoteCode = version.systemVersion;
		// Both versions are compared as integers. Installed "12" against remote "13" shows the
		// dialog, while an equal or lower remote value does nothing. A non-numeric value makes
		// Integer.valueOf throw; the exception is caught and the update is skipped.
		if (!StringUtils.isEmpty(appVersion) && !StringUtils.isEmpty(remoteCode)) {
			try {
				if (Integer.valueOf(appVersion) < Integer.valueOf(remoteCode)) {
					// 服务端版本>客户端版本 更新
					showDialog(version);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}

	public void showDialog(AppVersion version) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.version_dialog, null);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title_view);
		TextView centerText = (TextView) layout
				.findViewById(R.id.dialog_center_view);
		View cancle = layout.findViewById(R.id.dialog_cancle_view);
		View ok = layout.findViewById(R.id.dialog_ok_view);
		View line = layout.findViewById(R.id.dialog_line);
		title.getPaint().setFakeBoldText(true);
		if (version != null) {
			title.setText(version.title);
			centerText.setText(version.detaildept);
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			// The download URL travels on the button's tag, so the click listener reads it back
			// from the clicked view instead of from version.
			ok.setTag(version.download);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					String url = (String) view.getTag();
					ToastUtils.show(getContext(), "新版本下载中，请稍候......");
					download = new DownloadFile(getContext(), hander, url);
					download.setType(DownloadFile.TYPE_APK);
					download.execute();

				}
			});
			dialog = new AlertDialog.Builder(getContext()).create();
			// When isforce is "1", the cancel button and its divider are hidden and cancelling
			// with back is turned off, leaving the download button as the only way to close the
			// dialog.
			if (version.getIsforce().equals("1")) {
				line.setVisibility(View.GONE);
				cancle.setVisibility(View.GONE);
				dialog.setCancelable(false);
			}
			dialog.show();
			// The custom layout is installed after show(), so it replaces the content AlertDialog
			// sets up when it is first shown.
			dialog.getWindow().setContentView(layout);
		}
	}

	/**
	 * Built with the no-argument constructor, this handler runs on the looper of the thread that
	 * constructs the VersionCore. Only DOWNLOAD_FINISH is acted on, and its obj must be the
	 * downloaded File.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (download != null) {
				switch (msg.what) {
				case DownloadFile.DOWNLOAD_FINISH:
					// 下载完成后安装 apk
					File file = (File) msg.obj;
					if (!matchesInstalledPackage(file)) {
						ToastUtils.show(getContext(), "安装包校验失败");
						break;
					}
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Starting an activity from a Context that is not an Activity requires this
					// flag.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 很关键,在这里增加这个标志
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					getContext().startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Accepts the file only when it is a regular file whose archive declares this app's own
	 * package name and whose signer set equals the installed app's. Signatures are compared as
	 * sets, so their order does not matter. A missing archive, unreadable package info, an empty
	 * signature list or a failed lookup all return false.
	 */
	private boolean matchesInstalledPackage(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		PackageManager pm = getContext().getPackageManager();
		String packageName = getContext().getPackageName();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (archive == null || installed == null
					|| !packageName.equals(archive.packageName)
					|| archive.signatures == null || installed.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

}
