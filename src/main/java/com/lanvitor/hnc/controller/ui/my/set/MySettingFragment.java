/*
 * Builds the main settings screen: change password, message settings, clear image cache, app
 * version and logout. initView binds the views, initData fills in the title, logout label, cache
 * size and version, and initListener sends clicks to onClick. The password and message rows
 * replace this screen with MyModifyPassword or ChatSettingFragment through the fragment manager.
 * Clearing the cache and logging out each ask for confirmation in a CustomDialog first and act
 * only on the positive button.
 */
package com.lanvitor.hnc.controller.ui.my.set;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.interf.ICore;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.widget.dialog.CustomDialog;

import java.io.File;

/**
 * 设置
 * 
 * 
 */
public class MySettingFragment extends BaseFragment<ICore> implements IAsycExcuter, View.OnClickListener {
	private RelativeLayout my_xgmima; // 修改密码
	private RelativeLayout my_xiaoxsz;// 消息设置
	private Button btn_logout;// 退出登录
	private TextView my_huancdaxiao; // 缓存大小
	private TextView my_version; // 版本号
	/**
	 * Held as a field, but rebuilt on every logout click.
	 */
	private CustomDialog.Builder buildertc;// 退出
	private RelativeLayout my_qchuhuanc; // 清除缓存
	private LinearLayout my_fanh; // 返回键
	private TextView my_setbiaoti; // 设置标题

	@Override
	public ICore initCore() {
		// No model core is used; every action here is a local file, database or navigation call.
		return null;
	}

	@Override
	public void initView() {
		((MainActivity) getActivity()).displayButtom();
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_xgmima = (RelativeLayout) findViewById(R.id.my_xgmima);
		my_xiaoxsz = (RelativeLayout) findViewById(R.id.my_xiaoxsz);
		my_qchuhuanc = (RelativeLayout) findViewById(R.id.my_qchuhuanc);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		my_huancdaxiao = (TextView) findViewById(R.id.my_huancdaxiao);
		my_version = (TextView) findViewById(R.id.my_version);

	}

	@Override
	public void initData() {
		my_setbiaoti.setText("设置");
		btn_logout.setText("退出登录(" + HncApplication.getInstance().getUserName() + ")");
		// Shows the value from HncApplication.daxiao(); the same call refreshes the label after
		// the cache is cleared.
		my_huancdaxiao.setText(HncApplication.getInstance().daxiao());
		try {
			// Example: a versionName of 1.2 is shown as V1.2. If the package lookup fails, the
			// label keeps its layout text.
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = pi.versionName;
			my_version.setText("V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {
		my_fanh.setOnClickListener(this);
		my_xgmima.setOnClickListener(this);
		my_xiaoxsz.setOnClickListener(this);
		my_qchuhuanc.setOnClickListener(this);
		btn_logout.setOnClickListener(this);

	}

	@Override
	public int getContentViewId() {
		return R.layout.my_setting;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改密码
		case R.id.my_xgmima:
			getManager().replace(new MyModifyPassword(), "modifypassword");
			break;
		case R.id.my_fanh:
			finish();
			break;
		case R.id.my_xiaoxsz:
			getManager().replace(new ChatSettingFragment(), "chatSetting");
			break;
		// 清除缓存
		case R.id.my_qchuhuanc:
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("确定清除缓存？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the files listed directly under Constance.IMAGE_PATH, then reads the
					// size again so the label reflects the deletion.
					File cacheDir = new File(Constance.IMAGE_PATH);
					File[] files = cacheDir.listFiles();
					CharUtil.deleteFilesByDirectory(files);
					my_huancdaxiao.setText(HncApplication.getInstance().daxiao());
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		// 退出登录
		case R.id.btn_logout:
			buildertc = new CustomDialog.Builder(getActivity());
			buildertc.setMessage("确定退出登录？");
			buildertc.setTitle("提示");
			buildertc.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Before logout, the stored "myselfmodule" entry is blanked and the current
					// user name is saved under "last_username". The name is read before logout()
					// runs, so it belongs to the session being closed.
					DbHelper db = DbHelper.getInstance(getActivity());
					db.put("myselfmodule", "");
					String last_username = HncApplication.getInstance().getUserName();
					db.put("last_username", last_username);
					HncApplication.getInstance().logout();
					// Navigation to the main screen happens before the dialog is dismissed and
					// before the app cache directory is emptied and deleted; finish() comes last.
					getManager().replaceToMain();
					dialog.dismiss();
					CharUtil.deleteFilesByDirectory(getActivity().getCacheDir().listFiles());
					getActivity().getCacheDir().delete();
					finish();
				}
			});
			buildertc.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			buildertc.create().show();
			break;

		}
	}

	@Override
	public void excuteFinish(Object... obj) {

	}

}
