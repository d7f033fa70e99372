/*
 * Logs a user in with a POST under a progress dialog and parses the reply into a UserInfo through
 * XpathJson. When the state is 100 and the ispass value is neither -1 nor 0, the user id goes onto
 * the MyApplication singleton, the profile fields are saved to the private CYNANJING_MBA
 * preferences, and the context, which must be a LoginActivity, is finished. Every other outcome,
 * including empty replies and any exception during parsing, ends in a toast.
 */
package com.renraro.cynanjingmba.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonParseException;
import com.renraro.cynanjingmba.LoginActivity;
import com.renraro.cynanjingmba.MyApplication;
import com.renraro.cynanjingmba.http.HttpRequest;
import com.renraro.cynanjingmba.http.RequestException;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.UserInfo;

public class LoginTask extends AsyncTask<RequestParams, Void, String> {

	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Opened in the constructor, so the editor in handleResult writes to the same CYNANJING_MBA
	 * file.
	 */
	private SharedPreferences preferences;

	public LoginTask(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("CYNANJING_MBA",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在登陆...");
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

		// Stays empty when the request throws, and handleResult checks for exactly that.
		String result = "";

		try {

			result = HttpRequest.request(context,
					"https://server.example/app/account/login", "POST",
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
		// The dialog is dismissed before any branch, so it closes on every outcome, including the
		// failure toasts below.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// An empty reply gets the login-failed toast without trying to parse it.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();

		} else {

			try {

				UserInfo userInfo = XpathJson.getInstance().getUserInfo(result);
				if (null == userInfo) {
					Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT)
							.show();

				} else {

					// ispass is only checked once the state is 100; any other state shows the
					// server's msg.
					if (userInfo.getState() == 100) {

						// -1 and 0 each refuse login with their own message; any other value, for
						// example 1, goes on to the success path.
						if (userInfo.getIspass() == -1) {
							Toast.makeText(context, "您的账号未通过审核，不能登陆",
									Toast.LENGTH_SHORT).show();

						} else if (userInfo.getIspass() == 0) {

							Toast.makeText(context, "您的账号正在审核中，暂不能登陆",
									Toast.LENGTH_SHORT).show();

						} else {

							// The id is kept in memory on the application singleton here and also
							// written to preferences below.
							MyApplication.getInstance().userId = userInfo
									.getUserid();
							Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT)
									.show();
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("userid",
									userInfo.getUserid());
							editor.putString("username",
									userInfo.getUsername());
							editor.putString("usercompany",
									userInfo.getCompany());
							editor.putString("useremail",
									userInfo.getEmail());
							editor.putString("userimage",
									userInfo.getImage());
							editor.putString("usermobile",
									userInfo.getMobile());
							editor.putString("userposition",
									userInfo.getPosition());
							// commit writes all seven keys in a single synchronous write on the UI
							// thread before the LoginActivity is finished.
							editor.commit();
							((LoginActivity) context).finish();

						}

					} else {

						Toast.makeText(context, userInfo.getMsg(),
								Toast.LENGTH_SHORT).show();

					}

				}

			} catch (JsonSyntaxException e) {

				Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			} catch (JsonParseException e) {

				Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			} catch (Exception e) {

				// The catch-all also covers any other exception in the block, such as a context
				// that is not a LoginActivity, so every error ends in the same toast.
				Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				
			}

		}

	}

	

}
