// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (a social share kit): only the
// members the app calls. It collects title, text, image path and url, and show starts Android's
// own share chooser (ACTION_SEND) with them.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {

	private String title;
	private String text;
	private String imagePath;
	private String url;

	/** The kit's own log-in step; the chooser has none. */
	public void disableSSOWhenAuthorize() {
	}

	/** The kit's progress notification; the chooser shows none. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		if (imagePath != null && new File(imagePath).exists()) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		// The share title also heads the chooser, while the kit's own show opens its platform
		// panel instead of a system chooser.
		Intent chooser = Intent.createChooser(intent, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
