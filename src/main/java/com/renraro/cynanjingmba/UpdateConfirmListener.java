/*
 * Confirm handler for the update dialog. When the network is up, it posts a download notification
 * with a custom layout and starts a DownloadApkThread for the given version. The dialog is
 * dismissed either way.
 */
package com.renraro.cynanjingmba;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RemoteViews;

import com.renraro.cynanjingmba.model.VersionInfo;
import com.renraro.cynanjingmba.utils.Utils;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final VersionInfo info;
	UpdateConfirmListener(MainActivity activity, VersionInfo info) {
		this.activity = activity;
		this.info = info;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(Utils.checkNetWorkStatus(activity)) {   //有网络进行下载
			// The manager and notification are kept on the main screen so the update handler can
			// refresh this same notification's progress.
			activity.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			activity.updateNotification = new Notification();
			activity.updateNotification.icon = R.drawable.logo_sml;
			activity.updateNotification.tickerText = "正在更新app";
			//设置显示的内容
			activity.updateNotification.contentView = new RemoteViews(activity.getPackageName(), R.layout.notice_downapk);
			// Notification id 0 is the one the progress messages later update and cancel.
			activity.notificationManager.notify(0, activity.updateNotification);
			new DownloadApkThread(this, info).start();
		}
		dialog.dismiss();
	}

}
