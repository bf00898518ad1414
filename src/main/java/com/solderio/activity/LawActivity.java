/*
 * Shows the agreements and policies screen: a static layout whose title bar text is set after the
 * shared base setup.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

/**
 * 协议及政策
 */
public class LawActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.law_activity);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("协议及政策");
	}
}
