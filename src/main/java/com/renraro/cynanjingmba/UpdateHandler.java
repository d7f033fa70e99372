/*
 * Drives the app self-update on the main screen. What 6 parses version info and offers an update
 * when it is newer, and 4 starts the progress loop once. What 7 refreshes the download
 * notification every second until the downloaded bytes equal the file length. What 5 launches the
 * package installer only for a file whose package name and signatures match the installed app.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.VersionInfo;
import com.renraro.cynanjingmba.utils.Utils;

import java.io.File;
import java.util.Arrays;

class UpdateHandler extends Handler {
	final MainActivity activity;
	/**
	 * Cleared on the first what 4 message, so later ones do not start a second progress loop.
	 */
	boolean initialProgress = true; //是否是第一次显示下载进度，主要是要启动线程
	UpdateHandler(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 7:
			// Long arithmetic keeps bytes times 100 from overflowing int. Example: 512 of 2048
			// bytes gives 51200 / 2048 = 25%.
			String percent = activity.downloadedBytes*100L / activity.fileLength + "%";
			activity.updateNotification.contentView.setTextViewText(R.id.tv_notice, "已下载：" + percent);
			activity.updateNotification.contentView.setProgressBar(R.id.pb_notice, activity.fileLength, activity.downloadedBytes, false);
			activity.notificationManager.notify(0, activity.updateNotification);

			// Equality ends the loop and removes the notification; otherwise message 7 is posted
			// again one second later through the screen's handler.
			if(activity.fileLength == activity.downloadedBytes) {  //下载完成后，停止更新进度
				activity.handler.removeMessages(7);
				activity.notificationManager.cancel(0);  //取消下载通知
			}else {
				activity.handler.sendEmptyMessageDelayed(7, 1000);
			}
			break;
		case 4:
			if(initialProgress) {
				activity.handler.sendEmptyMessage(7);
				initialProgress = false;
			}
			break;
		case 5:      //下载完成后开始安装
			File apkFile = new File(activity.apkPath+activity.apkName);
			// A file that fails the package and signature check is never handed to the installer.
			if(!isSignedAsThisApp(apkFile)) {
				break;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			break;
		case 6:
			String data = (String) msg.obj;
			try {
				VersionInfo info = XpathJson.getInstance().getVersionInfo(data);
				int thisVersion = Utils.getVersionCode(activity);
				// Offered only when the download URL is non-empty and the version code is greater
				// than the installed one, for example 12 against 11.
				if(info != null && !TextUtils.isEmpty(info.getAndroUrl()) && info.getVersionCode() > thisVersion) {
					activity.showUpdateDialog(info);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonParseException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Returns true only when the archive parses and has at least one signature. It also needs this
	 * app's package name and a signature array equal element by element to the installed app's. A
	 * lookup failure returns false.
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if(archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

}
