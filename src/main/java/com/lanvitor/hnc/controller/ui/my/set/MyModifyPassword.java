/*
 * Lets the logged-in user change the password with a verification code. The countdown button asks
 * LoginCore.sendCode to send a code for the stored user name and starts its timer; the submit
 * button checks the network and the inputs, then calls LoginCore.UpdatePwd. LoginCore reports back
 * through excuteFinish with a result code as the first argument: success closes this screen and
 * opens the login screen, and 404 shows a wrong-code message. timeEnd restores the button
 * background when the countdown runs out.
 */
package com.lanvitor.hnc.controller.ui.my.set;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.model.core.LoginCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CommonUtils;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.button.TimeButton;

/**
 * 修改密码
 * 
 * 
 */
public class MyModifyPassword extends BaseFragment<LoginCore> implements View.OnClickListener, IAsycExcuter, TimeButton.TimeEndListener {
	private EditText my_editmima; // 输入密码
	private EditText my_qsryanzma; // 输入验证码
	private Button my_tjiaomima; // 提交密码
	private TextView my_textsjihao; // 手机号码
	private TimeButton my_hqyanzma; // 获取验证码
	private TextView my_setbiaoti; // 设置标题
	private LinearLayout my_fanh; // 设置 返回按钮

	@Override
	public LoginCore initCore() {
		// The core takes this fragment as its callback, which is how excuteFinish receives the
		// results of sendCode and UpdatePwd.
		return new LoginCore(getActivity(), this);
	}

	@Override
	public void initView() {
		((MainActivity) getActivity()).displayButtom();
        // ADJUST_PAN pans the window so the focused input stays above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		my_editmima = (EditText) findViewById(R.id.my_editmima);
		my_qsryanzma = (EditText) findViewById(R.id.my_qsryanzma);
		my_tjiaomima = (Button) findViewById(R.id.my_tjiaomima);
		my_textsjihao = (TextView) findViewById(R.id.my_textsjihao);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		my_hqyanzma = (TimeButton) findViewById(R.id.my_hqyanzma);
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These calls use my_hqyanzma and my_textsjihao, so initView must have bound them first.
		// The timer button is given the saved state, and onDestroy is forwarded to it the same
		// way.
		my_hqyanzma.onCreate(savedInstanceState);
		my_hqyanzma.setTextBefore("获取验证码");
		my_hqyanzma.setTextSize(12);
		my_hqyanzma.setOnClickListener(this);
		// Shows the stored user name as the phone number; sendCode is sent the same value.
		my_textsjihao.setText(HncApplication.getInstance().getUserName());
	}

	@Override
	public void initData() {
		my_setbiaoti.setText("修改密码");
		my_fanh.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		my_hqyanzma.setOnClickListener(this);
		my_tjiaomima.setOnClickListener(this);
		my_hqyanzma.setTimeEndListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.my_modify_password;
	}

	@Override
	public void excuteFinish(Object... obj) {
		// The first argument must be an Integer result code. Any code other than MIDIFYID or 404
		// is ignored.
		int code = (Integer) obj[0];
		if (code == LoginCore.MIDIFYID) {
			try {
				// Hiding the keyboard is wrapped in a catch so that a failure there cannot stop
				// the success path.
				CommonUtils.hideSoftInput(my_editmima.getContext(), my_editmima);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ToastUtils.show(getActivity(), "修改成功");
			// This screen is closed first, and only then is the login screen shown.
			finish();
			LoginFragment loginFragment = new LoginFragment();
			getManager().replace(loginFragment, "loginFragment");
		}
		if (code == 404) {
			ToastUtils.show(getActivity(), "验证码错误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_tjiaomima:
			if (NetWorkUtils.isConnected(getActivity())) {
				String mama = my_editmima.getText().toString();
				if (mama != null && !mama.equals("")) {
					String qsryanzma = my_qsryanzma.getText().toString();
					if (qsryanzma != null && !qsryanzma.equals("")) {
						// The checks run in order: network, non-empty password, non-empty code,
						// then length. For example, a 5-character password with a code filled in
						// stops here with a toast, and no request is sent.
						if(mama.length()<6){
							ToastUtils.show(getActivity(), getResources().getString(R.string.my_qsrxyanzcdu));
						}else{
							mCore.UpdatePwd(HncApplication.getInstance().getCurrentUserId(), mama, qsryanzma);
						}
							
					} else {
						ToastUtils.show(getActivity(), getResources().getString(R.string.my_qsrxyanzma));
					}
				} else {
					ToastUtils.show(getActivity(), getResources().getString(R.string.my_qsrxmima));
				}
			} else {
				ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			}
			break;
		case R.id.my_hqyanzma:
			if (NetWorkUtils.isConnected(getActivity())) {
				// The button's text and background change before the request goes out; timeEnd
				// swaps the background back when the count ends.
				my_hqyanzma.setTextAfter("秒");
				my_hqyanzma.setBackgroundResource(R.drawable.register_now_hqiyanzma);
				mCore.sendCode(HncApplication.getInstance().getCurrentUserId(), HncApplication.getInstance().getUserName(), "Update");
				my_hqyanzma.start();
			} else {
				ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			}
			break;
		case R.id.my_fanh:
			try {
				CommonUtils.hideSoftInput(my_editmima.getContext(), my_editmima);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The timer button is shut down before the fragment's own onDestroy runs.
		my_hqyanzma.onDestroy();
		super.onDestroy();
	}

	@Override
	public void timeEnd() {
		my_hqyanzma.setBackgroundResource(R.drawable.register_now_shape);
	}
}
