/*
 * Feedback form: the text box feeds a CounterTextWatcher that is given this activity, and the
 * submit button in the title bar sends the text through SuggestTask once it is non-empty. When
 * MyApplication holds a non-empty userId, the request also carries that id and the text gets the
 * stored "usermobile" preference appended as contact info.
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
import com.renraro.cynanjingmba.task.SuggestTask;

/**意见反馈*/
public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	private EditText suggestEdit;
	TextView wordCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		initViews();
	}
	private void initViews() {
		LinearLayout mBack = (LinearLayout) findViewById(R.id.iv_back);
		TextView mTitle = (TextView) findViewById(R.id.title);
		TextView mSubmit = (TextView) findViewById(R.id.tv_regist);
		mSubmit.setText("提交");
		mTitle.setText("意见反馈");
		mSubmit.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		
		suggestEdit = (EditText) findViewById(R.id.et_suggest);
		wordCount = (TextView) findViewById(R.id.num);
		suggestEdit.addTextChangedListener(new CounterTextWatcher(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_regist:
			String content = suggestEdit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			RequestParams suggestParams = new RequestParams();
			// 已登录时附带用户id和联系方式
			if (!TextUtils.isEmpty(MyApplication.getInstance().userId)) {
				suggestParams.put("userid", MyApplication.getInstance().userId);
				suggestParams.put("content", content + " 联系方式：" + prefs.getString("usermobile", ""));
			} else {
				suggestParams.put("content", content);
			}
			new SuggestTask(this).execute(suggestParams);
			break;
		}
	}


}
