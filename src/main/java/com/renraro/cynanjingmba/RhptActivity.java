/*
 * Shows RhptInfo entries in a grid, cache first. initViews reads the "rhptcache" preference; if it
 * parses, showRhpts fills the grid at once, and a RhptTask is then started in both the cached and
 * uncached cases to fetch fresh data. showRhpts is public and builds the adapter from whatever
 * list it receives.
 */
package com.renraro.cynanjingmba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.cynanjingmba.adapter.RhptAdapter;
import com.renraro.cynanjingmba.http.RequestParams;
import com.renraro.cynanjingmba.json.XpathJson;
import com.renraro.cynanjingmba.model.RhptInfo;
import com.renraro.cynanjingmba.task.RhptTask;

import java.util.ArrayList;
import java.util.List;

public class RhptActivity extends BaseActivity implements View.OnClickListener {
	private GridView gridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rhpt);
		initViews();
	}

	private void initViews() {
		LinearLayout mBack = (LinearLayout) this.findViewById(R.id.iv_back);
		TextView mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText("融合平台");
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		// 取缓存，有缓存则加载缓存；没有缓存，刷新数据
		gridView = (GridView) findViewById(R.id.girdview);
		String result = prefs.getString("rhptcache", "");
		RequestParams params = new RequestParams();
		// The boolean passed to RhptTask is true only when no cached text existed; the cached path
		// passes false even if parsing returned null.
		if (!TextUtils.isEmpty(result)) {
			ArrayList<RhptInfo> rhpts = XpathJson.getInstance().getRhpts(result);
			if(rhpts!=null){
				showRhpts(rhpts);
			}
			// 请求网络数据
			new RhptTask(this,false).execute(params);
		} else {
			// 请求网络数据
			new RhptTask(this,true).execute(params);
		}
	}
	
	/**
	 * A new RhptAdapter is set on each call, replacing the previous one rather than updating it.
	 */
	public void showRhpts(List<RhptInfo> rhpts){
		RhptAdapter rhptAdapter = new RhptAdapter(rhpts,this);
		gridView.setAdapter(rhptAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
}
