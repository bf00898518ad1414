/*
 * Shows the network-failure prompt, whose positive button just finishes it. Unlike the other
 * screens, it sets no title text and does not call addActivitys.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

/**
 * 网络连接失败的提示页
 */
public class NetDialog_Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.netdialog_activity);
		findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
