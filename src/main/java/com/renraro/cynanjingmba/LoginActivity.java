/*
 * Checks that both account and password are entered and sends them through LoginTask. The two
 * links both open MsgVerificationActivity and differ only in the findPwd extra. The account text
 * is sent as typed.
 */
package com.renraro.cynanjingmba;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.LoginTask;

/**
 * Login screen; LoginTask finishes it after a successful login. Registration and password
 * recovery both start with the SMS verification of the mobile number.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText usernameEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("登陆");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_find_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_login:
			String username = usernameEdit.getText().toString();
			// Checked in order; the first empty field shows its message and nothing is sent.
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The account may be the mobile number, the e-mail or the name.
			RequestParams params = new RequestParams();
			params.put("username", username);
			params.put("password", password);
			new LoginTask(this).execute(params);
			break;
		case R.id.tv_regist://注册
			// Without the findPwd extra, the verification screen is opened for registration.
			startActivity(new Intent(this, MsgVerificationActivity.class));
			break;
		case R.id.tv_find_pwd://忘记密码
			Intent intent = new Intent(this, MsgVerificationActivity.class);
			// The true flag marks the password recovery path.
			intent.putExtra("findPwd", true);
			startActivity(intent);
			break;
		}
	}
}
