/*
 * Password change screen. The submit button checks the three fields in order and stops at the
 * first problem with a toast; only when all checks pass does it start ChangePwdTask with the user
 * id and both passwords. The back button just finishes the activity. The activity listens to both
 * buttons itself and dispatches on the view id.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.task.ChangePwdTask;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_layout);
		initViews();
	}

	private void initViews() {
		LinearLayout ivBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("修改密码");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		
		oldPwdInput = (EditText) findViewById(R.id.et_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_pwd2);
		confirmPwdInput = (EditText) findViewById(R.id.et_pwd3);

		Button btSubmit = (Button) findViewById(R.id.bt_submit);

		btSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			String oldPassword = oldPwdInput.getText().toString();
			// The checks run as old, new, confirm, then equality, so only the first failure is
			// reported.
			if (TextUtils.isEmpty(oldPassword)) {
				Toast.makeText(getApplicationContext(), "旧密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String newPassword = newPwdInput.getText().toString();
			if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(getApplicationContext(), "新密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String confirmPassword = confirmPwdInput.getText().toString();
			if (TextUtils.isEmpty(confirmPassword)) {
				Toast.makeText(getApplicationContext(), "确认新密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Exact, case-sensitive match with no trimming, so "abc " and "abc" are rejected as
			// different.
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(getApplicationContext(), "两次密码不一样", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The user id comes from the application singleton; the confirm field is only compared
			// here and never sent.
			RequestParams params = new RequestParams();
			params.put("userid", MyApplication.getInstance().userId);
			params.put("oldpassword", oldPassword);
			params.put("password", newPassword);
			// The task receives this activity and is started with the assembled parameters;
			// onClick returns without waiting for the result.
			ChangePwdTask task = new ChangePwdTask(this);
			task.execute(params);
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
