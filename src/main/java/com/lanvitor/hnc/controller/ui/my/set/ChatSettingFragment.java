/*
 * Shows a message-settings screen with three on/off rows for notification, sound and vibration,
 * each drawn as a pair of open and close icons. initView binds the views, initData sets the title,
 * and initListener sends clicks on the back button and the three rows to onClick. A switch's state
 * is held only in which of its two icons is visible, so onClick reads that visibility to decide
 * which way to flip it. Turning notification off also hides the sound and vibration rows.
 */
package com.lanvitor.hnc.controller.ui.my.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.model.interf.ICore;

/**
 * 聊天消息设置
 * 
 * 
 */
public class ChatSettingFragment extends BaseFragment<ICore> implements View.OnClickListener {
	private LinearLayout my_fanh;// 返回
	private TextView my_setbiaoti; // 界面标题
	private RelativeLayout rl_switch_notification,rl_switch_sound,rl_switch_vibrate;
	/**
	 * Each switch has an open and a close icon; onClick keeps one of each pair visible and uses
	 * INVISIBLE for the other, so the row keeps its size.
	 */
	private ImageView iv_switch_open_notification,iv_switch_close_notification,iv_switch_open_sound,iv_switch_close_sound,iv_switch_open_vibrate,iv_switch_close_vibrate; 
	@Override
	public int getContentViewId() {
		return R.layout.my_setting_fragment;
	}

	@Override
	public ICore initCore() {
		// No model core is used; every action on this screen only changes views.
		return null;
	}

	@Override
	public void initView() {
		rl_switch_notification = (RelativeLayout)findViewById(R.id.rl_switch_notification);
		rl_switch_sound = (RelativeLayout)findViewById(R.id.rl_switch_sound);
		rl_switch_vibrate = (RelativeLayout)findViewById(R.id.rl_switch_vibrate);
		iv_switch_open_notification=(ImageView)findViewById(R.id.iv_switch_open_notification);
		iv_switch_close_notification=(ImageView)findViewById(R.id.iv_switch_close_notification);
		iv_switch_open_sound=(ImageView)findViewById(R.id.iv_switch_open_sound);
		iv_switch_close_sound=(ImageView)findViewById(R.id.iv_switch_close_sound);
		iv_switch_open_vibrate=(ImageView)findViewById(R.id.iv_switch_open_vibrate);
		iv_switch_close_vibrate=(ImageView)findViewById(R.id.iv_switch_close_vibrate);
		
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
	 
	}

	@Override
	public void initData() {
		// Relies on initView having already bound the title view.
		my_setbiaoti.setText("消息设置");
	}

	@Override
	public void initListener() {
		my_fanh.setOnClickListener(this);
		rl_switch_notification.setOnClickListener(this);
		rl_switch_sound.setOnClickListener(this);
		rl_switch_vibrate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回键
		case R.id.my_fanh:
			finish();
			break;
		//设置提醒
		case R.id.rl_switch_notification:
			// Example: with notification on, the open icon is visible, so a click shows the close
			// icon and removes the sound and vibration rows with GONE so they take no space. The
			// next click restores both rows. The sound and vibration icons are not touched, so
			// those rows reappear in the state they had.
			if(iv_switch_open_notification.getVisibility()==View.VISIBLE){
				iv_switch_open_notification.setVisibility(View.INVISIBLE);
				iv_switch_close_notification.setVisibility(View.VISIBLE);
				rl_switch_sound.setVisibility(View.GONE);
				rl_switch_vibrate.setVisibility(View.GONE);
			}else{
				iv_switch_open_notification.setVisibility(View.VISIBLE);
				iv_switch_close_notification.setVisibility(View.INVISIBLE);
				rl_switch_sound.setVisibility(View.VISIBLE);
				rl_switch_vibrate.setVisibility(View.VISIBLE);
			}
			
			break;
		//设置声音
		case R.id.rl_switch_sound:
			// Same flip as the notification row, but it does not affect any other row.
			if(iv_switch_open_sound.getVisibility()==View.VISIBLE){
				iv_switch_open_sound.setVisibility(View.INVISIBLE);
				iv_switch_close_sound.setVisibility(View.VISIBLE);
			}
			
			else{
				iv_switch_open_sound.setVisibility(View.VISIBLE);
				iv_switch_close_sound.setVisibility(View.INVISIBLE);
			}
			break;
		//设置震动
		case R.id.rl_switch_vibrate:
			if(iv_switch_open_vibrate.getVisibility()==View.VISIBLE){
				iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
				iv_switch_close_vibrate.setVisibility(View.VISIBLE);
			}
			else{
				iv_switch_open_vibrate.setVisibility(View.VISIBLE);
				iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
			}
			break;
			
			
		}

	}

}
