/*
 * Background thread that logs in again every three seconds through LoginCore when the application
 * holds a user name and password but is not marked logged in. init must run before start, with an
 * Activity as context, since login is posted to that activity's UI thread.
 */
package com.lanvitor.hnc.controller.service;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.LoginCore;

public class ChatLoginService extends Thread{
	private volatile boolean isStop;

	private Context context;
	private HncApplication app;
	private LoginCore loginCore;


	public void stopService() {
		// Volatile so the loop sees it; the thread stops at its next check, after at most one
		// sleep.
		this.isStop=true;
	}
	
	/**
	 * 初始化Service
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		loginCore = new LoginCore(context);
		app = HncApplication.getInstance();
	}

	@Override
	public void run() {
		super.run();
		if(app != null) {
			while(!this.isStop) {
				try {
					String loginUser = app.getUserName();
					String loginPwd = app.getPassword();
					if(loginUser != null && loginPwd != null && !"".equals(loginUser) && !"".equals(loginPwd)) {
						boolean isLogin = false;
						String userName = HncApplication.getInstance().getUserName();
						if(userName != null && !"".equals(userName) && HncApplication.getInstance().isLogin) {
							isLogin = true;
						}
						if(!isLogin) {
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loginCore.login();
								}
							});
						}
					}
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
