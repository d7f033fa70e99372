/*
 * Requests version information with a GET and forwards the raw reply string, unparsed, to a
 * caller-supplied Handler as a message with what set to 6 and obj set to the string. Nothing is
 * shown to the user. An empty reply, which is also what a failed request returns, sends no
 * message, so the caller hears nothing in that case.
 */
package com.renraro.cynanjingmba.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;

public class VersionCheckTask extends AsyncTask<RequestParams, Void, String> {

	private Context context;
	/**
	 * The caller's Handler; the message is delivered on the thread whose Looper it is bound to.
	 */
	private Handler handler;

	public VersionCheckTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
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

		// Stays empty if the request throws, which suppresses the message in handleResult.
		String result = "";

		try {

			result = HttpRequest.request(context,
					"http://server.example/app/publics/versionUpdate",
					"GET", params[0]);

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
		if (!TextUtils.isEmpty(result)) {

			// obtainMessage takes a Message from the pool with what and obj already set, and
			// sendMessage queues it on the handler.
			Message msg = handler.obtainMessage(6, result);
			handler.sendMessage(msg);

		}

	}

	

}
