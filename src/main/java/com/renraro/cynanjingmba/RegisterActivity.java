/*
 * Collects the remaining sign-up fields and submits them. The mobile number and token arrive as
 * Intent extras read once in onCreate, while the form supplies password, real name, email, company
 * and job. On the register button each field is checked in turn and the first empty one stops
 * submission with a toast; when all are filled, the values go into RequestParams and a new
 * RegisterTask is executed with them.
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
import com.renraro.cynanjingmba.task.RegisterTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText passwordEdit;
	private EditText realNameEdit;
	private EditText emailEdit;
	private EditText companyEdit;
	private EditText jobEdit;
	/**
	 * Copied from the "token" extra and sent unchanged as the token parameter; null if the extra
	 * was absent.
	 */
	private String token;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		token = this.getIntent().getStringExtra("token");
		mobile = this.getIntent().getStringExtra("mobile");
		initViews();
	}

	private void initViews() {
		LinearLayout mBack = (LinearLayout) this.findViewById(R.id.iv_back);
		TextView mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("注册");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		realNameEdit = (EditText) findViewById(R.id.et_realname);
		emailEdit = (EditText) findViewById(R.id.et_email);
		companyEdit = (EditText) findViewById(R.id.et_company);
		jobEdit = (EditText) findViewById(R.id.et_job);
		Button registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_register:
			String password = passwordEdit.getText().toString();
			// Checks run in the order password, real name, email, company, job, and only the first
			// empty field is reported, e.g. empty email and job show only the email message;
			// TextUtils.isEmpty rejects "" but a value of spaces passes.
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String realName = realNameEdit.getText().toString();
			if (TextUtils.isEmpty(realName)) {
				Toast.makeText(getApplicationContext(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String email = emailEdit.getText().toString();
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String company = companyEdit.getText().toString();
			if (TextUtils.isEmpty(company)) {
				Toast.makeText(getApplicationContext(), "所在单位不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String job = jobEdit.getText().toString();
			if (TextUtils.isEmpty(job)) {
				Toast.makeText(getApplicationContext(), "职务不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			RequestParams params = new RequestParams();
			params.put("email", email);
			params.put("password", password);
			// The real name goes under the key username and the job under position.
			params.put("username", realName);
			params.put("mobile", mobile);
			params.put("company", company);
			params.put("position", job);
			params.put("token", token);
			new RegisterTask(this).execute(params);
			break;

		}
	}
}
