/*
 * Shows the membership agreement screen: a static layout whose title bar text is set after the
 * shared base setup.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

/**
 * 会员协议
 */
public class VipActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vip_activity);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("会员协议");
	}
}
