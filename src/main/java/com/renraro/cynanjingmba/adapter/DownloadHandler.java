/*
 * Turns ChuangyiAdapter download messages into UI on the handler's thread. what=1 shows a loading
 * dialog that is created once and cannot be closed by an outside touch; what=2 dismisses it and
 * opens the PDF at the path in obj, if there is one. Both steps touch the dialog only while
 * adapter.showProgress is true.
 */
package com.renraro.cynanjingmba.adapter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class DownloadHandler extends Handler {

	final ChuangyiAdapter adapter;
	DownloadHandler(ChuangyiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (adapter.showProgress) {
				if (adapter.progressDialog == null) {
					adapter.progressDialog = new ProgressDialog(adapter.context);
					adapter.progressDialog.setCanceledOnTouchOutside(false);
					adapter.progressDialog.setMessage("正在加载...");
				}
				adapter.progressDialog.show();
			}
			break;
		case 2:
			if (adapter.showProgress) {
				// Relies on an earlier what=1 message, sent while showProgress was true, having
				// created the dialog.
				adapter.progressDialog.dismiss();
			}
			String fileName = (String) msg.obj;
			// Failure messages carry no obj, so nothing is opened.
			if (!TextUtils.isEmpty(fileName)) {
				adapter.openPdf(adapter.context, fileName);
			}
			break;
		default:
			break;
		}
	}
}
