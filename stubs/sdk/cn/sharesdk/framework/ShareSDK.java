// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a social share kit): only the member the
// app calls. Sharing goes through Android's own chooser (see OnekeyShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty here; ShareSDK's own initSDK sets the kit up before any share.
	 */
	public static void initSDK(Context context) {
	}
}
