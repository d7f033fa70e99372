package com.renraro.cynanjingmba;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SMS verification of a mobile number, before registration or password recovery. The handler
 * takes the SMS callbacks, the mobile check results and the countdown ticks.
 */
public class MsgVerificationActivity extends BaseActivity {

	Handler handler = new MsgVerificationHandler(this);
	ProgressDialog progressDialog;
	String mobile;
	int countdown;
	Timer timer;
	TimerTask timerTask;
	TextView getCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_verification);
		getCodeView = (TextView) findViewById(R.id.tv_get_code);
	}
}
