/*
 * Submits an activity sign-up as a POST while a progress dialog is shown. The reply is parsed into
 * a StateInfo through XpathJson. onPreExecute builds and shows the dialog, doInBackground calls
 * request off the UI thread, and handleResult dismisses the dialog and reports the outcome by
 * toast. When the state is 100, the context must be a TaoActivityDetailActivity, because it is
 * then told updateOrderState(1).
 */
package com.renraro.cynanjingmba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.TaoActivityDetailActivity;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.StateInfo;

public class ActivitySignUpTask extends AsyncTask<RequestParams, Void, String> {

	private Context context;
	/**
	 * Created in onPreExecute and dismissed in handleResult; AsyncTask runs onPreExecute first, so
	 * it is non-null by then.
	 */
	private ProgressDialog progressDialog;

	public ActivitySignUpTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built only once per task, and touches outside it do not close it, so it
		// stays up until handleResult dismisses it.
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

		// Stays empty if the request throws, and the empty string is then handed to getStateInfo
		// like any other reply.
		String result = "";

		try {

			result = HttpRequest.request(context,
					"http://server.example/app/activity/signUp", "POST",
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
		try {

			progressDialog.dismiss();

			// A null StateInfo and both Gson parse errors end in the same fixed failure toast.
			StateInfo stateInfo = XpathJson.getInstance().getStateInfo(result);
			if (null == stateInfo) {
				Toast.makeText(context, "报名失败", Toast.LENGTH_SHORT).show();

			} else {
				// Only state 100 marks the order as signed up (1). In every non-null case the
				// server's own msg is shown afterwards.
				if (stateInfo.getState() == 100) {

					((TaoActivityDetailActivity) context).updateOrderState(1);

				}

				Toast.makeText(context, stateInfo.getMsg(), Toast.LENGTH_SHORT)
						.show();

			}

		} catch (JsonSyntaxException e) {

			e.printStackTrace();
			Toast.makeText(context, "报名失败", Toast.LENGTH_SHORT).show();

		} catch (JsonParseException e) {

			e.printStackTrace();
			Toast.makeText(context, "报名失败", Toast.LENGTH_SHORT).show();

		}

	}

	

}
