/*
 * Shows the four profile values saved in preferences in editable fields and, when all four are
 * filled, sends them with the user id through SetUserInfoTask. The checks run in field order and
 * stop at the first empty one, so one message shows at a time.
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
import com.renraro.cynanjingmba.task.SetUserInfoTask;

/**
 * The user's own data, filled from the stored profile; SetUserInfoTask stores it and finishes
 * the screen after saving.
 */
public class DataManagerActivity extends BaseActivity implements View.OnClickListener {
	private EditText realNameEdit;
	private EditText emailEdit;
	private EditText companyEdit;
	private EditText jobEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_manager);
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("我的资料");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		realNameEdit = (EditText) findViewById(R.id.et_realname);
		emailEdit = (EditText) findViewById(R.id.et_email);
		companyEdit = (EditText) findViewById(R.id.et_company);
		jobEdit = (EditText) findViewById(R.id.et_job);
		// A missing key gives "", so a profile that was never stored starts blank; prefs is
		// inherited from BaseActivity.
		realNameEdit.setText(prefs.getString("username", ""));
		emailEdit.setText(prefs.getString("useremail", ""));
		companyEdit.setText(prefs.getString("usercompany", ""));
		jobEdit.setText(prefs.getString("userposition", ""));
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_submit:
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
			params.put("userid", MyApplication.getInstance().userId);
			// The request names differ from the preference keys: username, email, company and
			// position against username, useremail, usercompany and userposition.
			params.put("username", realName);
			params.put("email", email);
			params.put("company", company);
			params.put("position", job);
			// Nothing is written to preferences in this screen; the fields reflect only what was
			// loaded on create.
			new SetUserInfoTask(this).execute(params);
			break;
		}
	}
}
