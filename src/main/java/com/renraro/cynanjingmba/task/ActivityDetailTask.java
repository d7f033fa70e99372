/*
 * Fetches an activity's detail with a GET in the background and, back on the UI thread, reads the
 * integer issignup from the JSON reply and passes it to the owning TaoActivityDetailActivity
 * through updateOrderState. Control runs from doInBackground to request, then from onPostExecute
 * to handleResult. An empty reply is skipped, and any parsing error is only logged, so the
 * screen's state stays as it was.
 */
package com.renraro.cynanjingmba.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renraro.cynanjingmba.TaoActivityDetailActivity;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;

import org.json.JSONObject;

public class ActivityDetailTask extends AsyncTask<RequestParams, Void, String> {

	/**
	 * Used both as the Context for the HTTP call and as the receiver of the parsed sign-up flag.
	 */
	private TaoActivityDetailActivity activity;

	public ActivityDetailTask(TaoActivityDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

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

		// An empty string is the fallback when the request throws, and handleResult treats it as
		// nothing to do.
		String result = "";

		try {

			// Only params[0] is sent, so execute must be given at least one RequestParams.
			result = HttpRequest.request(activity,
					"http://server.example/app/activity/getactivity", "GET",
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

			if (!TextUtils.isEmpty(result)) {

				JSONObject obj = new JSONObject(result);
				// getInt throws if the key is missing or not numeric, and the catch below leaves
				// the order state unchanged.
				int flag = obj.getInt("issignup");
				activity.updateOrderState(flag);

			}
			
			

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	

}
