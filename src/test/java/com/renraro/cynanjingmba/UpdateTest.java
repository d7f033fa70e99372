/*
 * Checks the update flow that MainActivity starts on launch: the dialog shown for a newer version,
 * the APK download with its progress notification, and the install that happens only when the
 * APK's signer matches the installed app. declareArchiveSigners tells the shadow package manager
 * what a device would report for the downloaded file and which signer it carries. The test then
 * sets the installed app's signatures to match or not, before the install step runs. A second test
 * holds the launch tasks, runs them by hand and checks that an equal version code shows no dialog.
 */
package com.renraro.cynanjingmba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** The update check, the APK download with its progress, and the install of an APK signed as this app. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Assigned at the start of the first test, before declareArchiveSigners uses it.
	 */
	private PackageManager packageManager;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		// A mounted external storage is needed for the APK to be written to apkPath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void newerVersionIsDownloadedWholeAndInstalledOnlyWhenSignedAsThisApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		packageManager = main.getPackageManager();
		// The update check runs when MainActivity starts, so the test waits for its dialog.
		Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.tv_ver)).getText().toString());
		assertEquals("新增创意橱窗；修复若干问题。", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

		File served = new File("target/backend-files/cynanjingmba.apk");
		// The download goes to apkPath + apkName on MainActivity, which this test compares byte
		// for byte with the served file.
		File apk = new File(main.apkPath + main.apkName);
		// Matching the installed signatures to the APK's signer before confirming lets the install
		// step go ahead.
		shadowOf(packageManager).getInternalMutablePackageInfo(main.getPackageName()).signatures = declareArchiveSigners(served, apk);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is peeked without being consumed, so the next lines can still take it
		// off the queue.
		Backend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		View progress = main.updateNotification.contentView.apply(main, new FrameLayout(main));
		assertEquals("已下载：100%", ((TextView) progress.findViewById(R.id.tv_notice)).getText().toString());
		// The progress view still reads 100%, but the notification has been removed from the
		// manager once the download ended.
		assertEquals(0, shadowOf(main.notificationManager).size());

		// An APK whose signer is not the installed app's is not installed.
		shadowOf(packageManager).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {new Signature("0a0b0c")};
		// Message 5 runs the install step again, now against the mismatched signature.
		main.handler.sendEmptyMessage(5);
		// The message is sent to the main looper, so the test waits until the handler has taken
		// it.
		Backend.until(() -> !main.handler.hasMessages(5));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// Setting the installed version code to 2 makes the server's version equal to the
		// installed one, so no update is offered.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.renraro.cynanjingmba").versionCode = 2;
		List<Runnable> background = new ArrayList<Runnable>();
		// Launch tasks are captured; finally clears the override even if setup throws, so later
		// tests run tasks normally.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// The captured check runs here, on the test thread, after setup has returned.
		for (Runnable task : background) {
			task.run();
		}
		Backend.until(() -> true);
		// With equal versions no alert dialog was ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * What a device's package manager reports for the served APK once it is downloaded to the given
	 * path: the host parses its manifest but cannot read APK signatures, so the signer comes from
	 * the APK's JAR signature here. The test then makes the installed app's signature match it.
	 */
	private Signature[] declareArchiveSigners(File served, File downloaded) throws Exception {
		// The manifest of the served APK is parsed into the PackageInfo that is then reported for
		// the downloaded path.
		PackageInfo archive = packageManager.getPackageArchiveInfo(served.getAbsolutePath(), 0);
		// Opening with verification on makes the JarFile check signatures as entries are read.
		try (JarFile jar = new JarFile(served, true)) {
			JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
			// A JarEntry only has its certificates once its stream has been read to the end, so
			// the bytes are read and dropped.
			jar.getInputStream(manifest).readAllBytes();
			Certificate[] certificates = manifest.getCertificates();
			assertTrue(certificates.length > 0);
			// The first certificate's encoded bytes become the one signature the archive is
			// reported with.
			archive.signatures = new Signature[] {new Signature(certificates[0].getEncoded())};
		}
		// Registering it under the downloaded path makes a lookup of the downloaded file return
		// this info, signer included.
		shadowOf(packageManager).setPackageArchiveInfo(downloaded.getAbsolutePath(), archive);
		return archive.signatures;
	}
}
