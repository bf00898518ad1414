/*
 * Shows the about screen: after the shared base setup it sets the title bar text and, when the
 * package manager can report it, appends the installed version name.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window's features are fixed once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_activity);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("关于我们");
		// 读不到版本号时不显示
		try {
			((TextView) findViewById(R.id.about_version_code)).setText("版本号：v"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
		}
	}
}
