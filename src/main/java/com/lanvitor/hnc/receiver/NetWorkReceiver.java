/*
 * Listens for connectivity broadcasts, keeps HncApplication's shared netType field in step with
 * the current network and logs which kind of network is active.
 */
package com.lanvitor.hnc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.thread.ThreadManager;
import com.lanvitor.hnc.util.NetworkState;

public class NetWorkReceiver extends BroadcastReceiver {
	private final String TAG = NetWorkReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			int netType = NetworkState.getNetworkState();
			// When the type has not changed, nothing is done, so repeated broadcasts for the same
			// network are ignored.
			if (netType == HncApplication.getInstance().netType) {
				return;
			}
			if (NetworkState.isDisabledMode(netType)) {
				// The probe blocks on a socket, so it runs on a worker thread.
				ThreadManager.getInstance().excute(new Runnable() {
					@Override
					public void run() {
						if (NetworkState.hasOtherNetwork()) {
							// This write runs asynchronously and may land after the assignment
							// below, replacing the disabled-mode value with TYPE_OTHER_NET.
							HncApplication.getInstance().netType = NetworkState.TYPE_OTHER_NET;
						}
					}
				});
			} else if (NetworkState.isUnicomMode(netType)) {
				Log.e(TAG, "联通网络");
			} else if (NetworkState.isWiFiMode(netType)) {
				Log.e(TAG, "wifi网络");
			} else if (NetworkState.isChinaMobileMode(netType)) {
				Log.e(TAG, "移动网络");
			}
			// Recorded for every changed type, so the next broadcast compares against it.
			HncApplication.getInstance().netType = netType;
		}
	}

}
