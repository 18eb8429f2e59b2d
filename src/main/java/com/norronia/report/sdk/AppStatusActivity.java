/*
 * Shows a message screen whose text comes from the "content" intent extra, with an OK button wired
 * to a LoginClickListener. ReportHelper.debugFlag is true from onCreate until onDestroy clears it,
 * and the back key does nothing.
 */
package com.norronia.report.sdk;

import ai.dordevik.anurasdk.output.report.ReportHelper;
import ai.dordevik.anurasdk.output.report.LoginClickListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norronia.app.report.sdk.R;

public class AppStatusActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fun_report_app_status_activity);
		TextView contentView = findViewById(R.id.content);
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		// A missing or empty extra leaves whatever text the layout gives the view.
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
		findViewById(R.id.ok).setOnClickListener(new LoginClickListener(0));
		ReportHelper.debugFlag = true;
	}

	// 屏蔽返回键，只能通过按钮关闭
	@Override
	public final void onBackPressed() {}

	@Override
	public final void onDestroy() {
		ReportHelper.debugFlag = false;
		super.onDestroy();
	}
}
