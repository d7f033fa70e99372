/*
 * Drives SMS code verification. A tap on get-code checks for a non-empty number, shows a progress
 * dialog, starts a 60-second countdown and runs CheckMobileTask with the handler. A tap on next
 * sends the number and code to CheckCodeTask. onCreate registers an SmsEventHandler with SMSSDK,
 * and onDestroy unregisters the handlers and cancels the timer. The countdown, timer, dialog and
 * code view are package fields so the handler and CountdownTask can reach them.
 */
package com.renraro.cynanjingmba;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.CheckCodeTask;
import com.renraro.cynanjingmba.task.CheckMobileTask;

import java.util.Timer;
import java.util.TimerTask;

import cn.smssdk.SMSSDK;

/**
 * SMS verification of a mobile number, before registration or password recovery (the "findPwd"
 * extra). The handler takes the SMS callbacks, the mobile check results and the countdown ticks.
 */
public class MsgVerificationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built with the activity and handed to CheckMobileTask, so results come back on the thread
	 * that created it.
	 */
	Handler handler = new MsgVerificationHandler(this);
	ProgressDialog progressDialog;
	String mobile;
	/**
	 * Seconds left, reset to 60 on each accepted get-code tap and shown on getCodeView.
	 */
	int countdown;
	Timer timer;
	TimerTask timerTask;
	TextView getCodeView;
	private EditText mobileEdit;
	private EditText codeEdit;
	/**
	 * Read once from the intent; it picks the title and is passed to both tasks.
	 */
	private boolean findPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_verification);
		findPwd = getIntent().getBooleanExtra("findPwd", false);
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(findPwd ? "找回密码" : "注册");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeView = (TextView) findViewById(R.id.tv_get_code);
		getCodeView.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		SMSSDK.registerEventHandler(new SmsEventHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_get_code://获取验证码
			mobile = mobileEdit.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Built on the first tap and reused after that.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("正在获取验证码...");
			}
			progressDialog.show();
			// The button stays disabled while CountdownTask counts the 60 seconds down.
			getCodeView.setEnabled(false);
			countdown = 60;
			getCodeView.setText(countdown + "秒后重新获取");
			// A new Timer is made per accepted tap; its first tick comes one second after the tap
			// and then one every second.
			timer = new Timer();
			timerTask = new CountdownTask(this);
			timer.schedule(timerTask, 1000, 1000);
			RequestParams mobileParams = new RequestParams();
			mobileParams.put("mobile", mobile);
			new CheckMobileTask(this, handler, findPwd).execute(mobileParams);
			break;
		case R.id.btn_next://下一步
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			RequestParams codeParams = new RequestParams();
			// Read from the field again rather than from mobile, so it sends whatever number is
			// typed now.
			codeParams.put("mobile", mobileEdit.getText().toString());
			codeParams.put("code", code);
			new CheckCodeTask(this, findPwd).execute(codeParams);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every handler registered with SMSSDK, not only this activity's.
		SMSSDK.unregisterAllEventHandler();
		// Only a get-code tap creates the timer, so it can still be null here; cancelling stops
		// further CountdownTask ticks.
		if (timer != null) {
			timer.cancel();
		}
	}
}
