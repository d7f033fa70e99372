/*
 * Takes the new password twice, requires both entries and an exact match, and sends it through
 * FindPwdTask with the mobile and token received from the verification step. Token and mobile are
 * read once on create and sent unchanged.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.FindPwdTask;

/**
 * New password for a verified mobile; FindPwdTask finishes it. Token and mobile arrive as extras
 * from CheckCodeTask.
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText passwordEdit;
	private EditText confirmEdit;
	private String token;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_layout);
		token = getIntent().getStringExtra("token");
		mobile = getIntent().getStringExtra("mobile");
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("找回密码");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		confirmEdit = (EditText) findViewById(R.id.et_pwd2);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_submit:
			String password = passwordEdit.getText().toString();
			// Checks run in order and stop at the first failure, so one message shows at a time.
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String confirmPassword = confirmEdit.getText().toString();
			if (TextUtils.isEmpty(confirmPassword)) {
				Toast.makeText(getApplicationContext(), "确认新密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Compared exactly, with case and spaces included.
			if (!password.equals(confirmPassword)) {
				Toast.makeText(getApplicationContext(), "两次密码不一样", Toast.LENGTH_SHORT).show();
				break;
			}
			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			// The token and mobile go out as the pair they arrived as.
			params.put("token", token);
			params.put("password", password);
			new FindPwdTask(this).execute(params);
			break;
		}
	}
}
