/*
 * Sets up three tab buttons over a ViewPager whose fragments are created once with this activity
 * and handed out by a fixed-array adapter, and keeps the selected tab and the shown page in step.
 * On create it starts the logo copy thread and a version check that reports through UpdateHandler.
 * downloadFile, run on DownloadApkThread, writes the APK and posts progress messages to that same
 * handler. downloadedBytes and fileLength are the shared progress state, written by the download
 * and read by the handler.
 */
package com.renraro.cynanjingmba;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renraro.cynanjingmba.fragment.IndexFragment;
import com.renraro.cynanjingmba.fragment.NewsViewFragment;
import com.renraro.cynanjingmba.fragment.PersonFragment;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.model.VersionInfo;
import com.renraro.cynanjingmba.task.VersionCheckTask;
import com.renraro.cynanjingmba.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Main screen: the home, highlights and person pages under three tab buttons. It also holds the
 * state of the app update (dialog, download, notification) that UpdateHandler drives.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	Button indexButton, activityButton, personButton;
	private ViewPager viewPager;
	/**
	 * Kept apart from the array so onResume can reach the same instance the pager shows.
	 */
	private PersonFragment personFragment = PersonFragment.newInstance();
	/**
	 * Built once per activity instance; the adapter returns these same objects for positions 0 to
	 * 2.
	 */
	private Fragment[] pages = new Fragment[] {IndexFragment.newInstance(), NewsViewFragment.newInstance(), personFragment};

	Handler handler = new UpdateHandler(this);
	NotificationManager notificationManager;
	Notification updateNotification;
	int downloadedBytes, fileLength;
	String apkPath = Constants.DOWNLOADPATH;
	String apkName = "cynanjingmba.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		indexButton = (Button) findViewById(R.id.bt_index);
		activityButton = (Button) findViewById(R.id.bt_tao_activity);
		personButton = (Button) findViewById(R.id.bt_person);
		indexButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		personButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.main_pager);
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		// Marks the home button and shows page 0 at start.
		selectTab(indexButton);

		new LogoCopyThread(this).start();
		new VersionCheckTask(this, handler).execute(new RequestParams());
	}

	/**
	 * The login screen stores "userid"; the person header follows it when this screen comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// An empty string means no user is logged in; the value replaces any earlier id on every
		// resume.
		MyApplication.getInstance().userId = getSharedPreferences("CYNANJING_MBA", Context.MODE_PRIVATE).getString("userid", "");
		// getView is null until the fragment has created its view, so in that case the update
		// waits for a later resume.
		if(personFragment.getView() != null) {
			personFragment.updateUserInfo();
		}
	}

	/**
	 * Marks the given tab button selected, the others not, and shows its page.
	 */
	void selectTab(View tab) {
		indexButton.setSelected(tab == indexButton);
		activityButton.setSelected(tab == activityButton);
		personButton.setSelected(tab == personButton);
		// Any view that is neither of the first two buttons maps to page 2.
		viewPager.setCurrentItem(tab == indexButton ? 0 : tab == activityButton ? 1 : 2);
	}

	@Override
	public void onClick(View v) {
		// All three tab buttons share this listener, so the clicked view is the tab.
		selectTab(v);
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("确定要退出吗？")
				.setPositiveButton("确定", new ExitConfirmListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}

	void showUpdateDialog(VersionInfo info) {
		View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
		((TextView) view.findViewById(R.id.tv_ver)).setText("发现新版本：" + info.getVersionName());
		((TextView) view.findViewById(R.id.tv_content)).setText(info.getNotes());
		new AlertDialog.Builder(this).setTitle("版本更新").setView(view)
				.setPositiveButton("更新", new UpdateConfirmListener(this, info))
				.setNegativeButton("以后再说", new DismissDialogListener(this)).show();
	}

	/**
	 * Runs on DownloadApkThread: writes url into path + name, counting bytes for the progress
	 * messages; message 4 starts the progress, message 5 installs the file.
	 */
	void downloadFile(String url, String path, String name) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// getContentLength gives -1 when the server sends no length; the handler reads this value
		// for progress.
		fileLength = conn.getContentLength();
		downloadedBytes = 0;
		// The directory must exist before the output stream opens; mkdirs leaves an existing
		// directory as it is.
		new File(path).mkdirs();
		InputStream in = conn.getInputStream();
		// The name is appended directly, so path must end with a separator.
		FileOutputStream out = new FileOutputStream(path + name);
		// Sent only after both streams are open, so a failure to connect or to create the file
		// throws before progress starts.
		handler.sendEmptyMessage(4);
		byte[] buffer = new byte[4096];
		int count;
		while((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
			// Running total against fileLength; for example, 1048576 of 2097152 bytes is half
			// done.
			downloadedBytes += count;
		}
		out.close();
		in.close();
		// Sent only after the whole body is written and the file is closed, so installation sees
		// the complete file.
		handler.sendEmptyMessage(5);
	}

	private class MainPagerAdapter extends FragmentPagerAdapter {
		MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions map straight to the array: 0 home, 1 highlights, 2 person.
			return pages[position];
		}

		@Override
		public int getCount() {
			return pages.length;
		}
	}
}
