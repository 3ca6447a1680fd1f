/*
 * Started service that registers itself with FunSDK and starts the upgrade of the selected device.
 * It turns FunSDK's progress and result answers into broadcasts for the About screen. After the
 * result it unregisters and stops itself, so each start handles one upgrade.
 */
package com.mobile.myeye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.DataCenter;

/**
 * Upgrades the selected device and reports its progress and result to DevAboutActivity through the
 * "com.mobile.myeye.setting.DevAboutActivity" broadcast.
 */
public class DeviceUpdateService extends Service implements IFunSDKResult {
	private int m_userId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		m_userId = FunSDK.RegUser(this);
		FunSDK.DevStartUpgrade(m_userId, DataCenter.Instance().strOptDevID,
				intent.getIntExtra("checkUpgrade", 0), 0);
		return START_NOT_STICKY;
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		Intent it = new Intent("com.mobile.myeye.setting.DevAboutActivity");
		switch (msg.what) {
		// 升级进度
		case 5126:
			// For example, arg1 25 gives the Upgrading text followed directly by "25%", with no
			// space added.
			it.putExtra("status", FunSDK.TS("Upgrading") + msg.arg1 + "%");
			it.putExtra("show_progress", true);
			sendBroadcast(it);
			break;
		// 升级结果
		case 5127:
			// A negative arg1 means failure, so -1 gives the Upgrade_failed text, while 0 gives
			// Upgrade_success.
			it.putExtra("status", FunSDK.TS(msg.arg1 < 0 ? "Upgrade_failed" : "Upgrade_success"));
			it.putExtra("show_progress", false);
			sendBroadcast(it);
			// Only a success sends the separate refresh broadcast, after the status broadcast.
			if (msg.arg1 >= 0) {
				Intent refresh = new Intent("com.mobile.myeye.setting.DevAboutActivity");
				refresh.putExtra("refresh", true);
				sendBroadcast(refresh);
			}
			FunSDK.UnRegUser(m_userId);
			stopSelf();
			break;
		}
		return 0;
	}
}
