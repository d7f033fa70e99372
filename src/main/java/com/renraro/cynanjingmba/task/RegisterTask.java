/*
 * Submits a registration as a POST under a progress dialog and parses the reply into a StateInfo.
 * On state 100 it shows an AlertDialog whose single button, through RegisterDialogClickListener,
 * finishes the RegisterActivity. Any other state shows the server's message. An empty reply, a
 * null StateInfo or any exception gives a fixed failure toast.
 */
package com.renraro.cynanjingmba.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.StateInfo;

public class RegisterTask extends AsyncTask<RequestParams, Void, String> {

	/**
	 * Package-private so that RegisterDialogClickListener can read it and finish the screen; it
	 * must be a RegisterActivity for that cast.
	 */
	Context context;

	public RegisterTask(Context context) {
		this.context = context;
	}

	/**
	 * Built lazily in onPreExecute; handleResult checks for null before dismissing it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在提交...");
		}
		progressDialog.show();

	}

	@Override
	protected String doInBackground(RequestParams... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	/**
	 * 业务处理
	 * 
	 * @param params
	 *            参数
	 * 
	 * @return 获得的结果,为json格式
	 */
	protected String request(RequestParams... params) {

		String result = "";

		try {

			result = HttpRequest.request(context,
					"https://server.example/app/account/register", "POST",
					params[0]);

		} catch (RequestException e) {
			e.printStackTrace();
			
		}

		return result;
	}

	/**
	 * 处理结果
	 * 
	 * @param result
	 *            需要处理的结果字符串,json格式
	 */
	protected void handleResult(String result) {

		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// An empty reply, which is also what a failed request returns, gets the failure toast
		// without parsing.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();

		} else {

			try {

				StateInfo stateInfo = XpathJson.getInstance().getStateInfo(
						result);
				if (null == stateInfo) {
					Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();

				} else {

					// Success opens a dialog instead of finishing at once, so the screen stays
					// until the user presses its button.
					if (stateInfo.getState() == 100) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("您的申请已提交成功,审核后即可使用。");
						builder.setNegativeButton("确定",
								new RegisterDialogClickListener(this));
						builder.create().show();

					} else {

						// The server's message uses LENGTH_LONG, unlike the fixed failure toasts.
						Toast.makeText(context, stateInfo.getMsg(),
								Toast.LENGTH_LONG).show();

					}

				}

			} catch (JsonSyntaxException e) {

				Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			} catch (JsonParseException e) {

				Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			} catch (Exception e) {

				// The catch-all also covers a failed cast or any other runtime error in the block,
				// so all errors share one toast.
				Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				
			}

		}

	}

	

}
