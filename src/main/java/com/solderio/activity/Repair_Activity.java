/*
 * Tab container for repair and return requests: one tab hosts the application screen (tag "all")
 * and the other the history screen (tag "un"). A radio group picks the tab and swaps the highlight
 * colours of its two buttons, and each switch also writes 10 into the "PayStatus" preferences. The
 * activity registers itself with the application's activity list and reports resume and pause to
 * the analytics agent.
 */
package com.solderio.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solderio.map.DemoApplication;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

public class Repair_Activity extends TabActivity {
	TabHost mTabHost;
	RadioButton my_button1, my_button2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.productmessage_activity);
		DemoApplication my = DemoApplication.getInstance();
		// Adds this activity to the list kept by the application object.
		my.addActivity(this);
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("换修退换货");

		my_button1 = (RadioButton) findViewById(R.id.productmes_button1);
		my_button1.setText("申请换修退换货");
		my_button2 = (RadioButton) findViewById(R.id.productmes_button2);
		my_button2.setText("记录");

		// The first button starts highlighted because the first tab added becomes the current tab.
		my_button1.setBackgroundResource(R.color.indentclick);
		my_button1.setTextColor(getResources().getColor(R.color.white));
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("all").setIndicator("all")
				.setContent(new Intent(this, Repair_activity1.class)));
		mTabHost.addTab(mTabHost.newTabSpec("un").setIndicator("un")
				.setContent(new Intent(this, Repair_activityhis.class)));
		// 单选按钮组监听事件
		RadioGroup radioderGroup = (RadioGroup) this
				.findViewById(R.id.productmes_radio);
		radioderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.productmes_button1:
							// Both branches store the same value 10, so the stored count does not
							// depend on which tab is picked.
							setsharepreferenceInt("PayStatus", 10);
							mTabHost.setCurrentTabByTag("all");
							my_button1
									.setBackgroundResource(R.color.indentclick);
							my_button2
									.setBackgroundResource(R.color.white);
							my_button1.setTextColor(getResources().getColor(
									R.color.white));
							my_button2.setTextColor(getResources().getColor(
									R.color.yello_deep));

							break;
						case R.id.productmes_button2:

							setsharepreferenceInt("PayStatus", 10);
							// Selected button gets the highlight background with white text; the
							// other reverts to white with deep yellow text.
							mTabHost.setCurrentTabByTag("un");

							my_button2
									.setBackgroundResource(R.color.indentclick);
							my_button1.setBackgroundResource(R.color.white);
							my_button2.setTextColor(getResources().getColor(
									R.color.white));
							my_button1.setTextColor(getResources().getColor(
									R.color.yello_deep));

							break;
						default:
							break;
						}
					}
				});
	}


// 主界面点击事件
	public void logo_click(View v) {
		// Opens the main screen without finishing this one.
		jumpfromto( Repair_Activity.this, MainActivity.class);
	}
	

	// android 页面跳转方式
	public void jumpfromto(Context context, Class<?> _cls) {
		Intent intent = new Intent();
		intent.setClass(context, _cls);
		startActivity(intent);
		Log.v("tag", "跳转到" + _cls + "页面");
	}

	// 保存值

	public void setsharepreferenceInt(String types, int count) {
		// Each preference file is named by types and holds one int under the key "count"; commit
		// writes it synchronously before the log line.
		SharedPreferences sharedPreferences = getSharedPreferences(// 设置存储文件
				types, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("count", count);
		editor.commit();
		Log.v("tag", "存储成功" + types);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			 // Back finishes the activity and the event is still handed to super.
			 finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 友盟
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired with the activity lifecycle so session time
		// is tracked.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public  void titleimagebtnclick(View v) {
		// The title-bar button just closes this screen.
		finish();
	}
}
