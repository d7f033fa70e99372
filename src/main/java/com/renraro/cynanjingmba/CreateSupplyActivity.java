/*
 * Checks the four fields of a supply post and, when all are filled, sends them with the stored
 * user id through CreateSupplyTask. Nothing is sent while any field is empty, and there is no
 * draft mode here.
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
import com.renraro.cynanjingmba.task.CreateSupplyTask;

/**
 * New supply post; CreateSupplyTask finishes it after publishing.
 */
public class CreateSupplyActivity extends BaseActivity implements View.OnClickListener {
	private EditText titleEdit, contactEdit, phoneEdit, contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_supply_layout);
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("发布供需");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contactEdit = (EditText) findViewById(R.id.et_contact);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		contentEdit = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_submit:
			// Fields are checked in screen order and only the first empty one is reported.
			if (missing(titleEdit, "标题不能为空") || missing(contactEdit, "联系人不能为空")
					|| missing(phoneEdit, "联系电话不能为空") || missing(contentEdit, "内容不能为空")) {
				break;
			}
			RequestParams params = new RequestParams();
			// userid comes from the application object, which MainActivity fills from preferences
			// on every resume.
			params.put("userid", MyApplication.getInstance().userId);
			params.put("title", titleEdit.getText().toString());
			params.put("contact", contactEdit.getText().toString());
			params.put("phone", phoneEdit.getText().toString());
			params.put("content", contentEdit.getText().toString());
			// The request runs asynchronously; this screen stays open until the task ends it.
			new CreateSupplyTask(this).execute(params);
			break;
		}
	}

	/** Shows the message when the field is empty. */
	private boolean missing(EditText field, String message) {
		// Nothing is trimmed, so a field of only spaces counts as filled.
		if (TextUtils.isEmpty(field.getText())) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
