/*
 * A TabActivity that hosts two product screens: product_tab under tag "all" and Spec_Activity
 * under tag "un". A RadioGroup switches between them. It registers itself with DemoApplication on
 * creation. The selected radio button gets the deep-yellow background and the other is reset to
 * white, so the highlight follows the current tab. Umeng session tracking runs through onResume
 * and onPause.
 */
package com.solderio.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TextView;

import com.solderio.map.DemoApplication;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 所有产品的信息
 * 
 */
public class Productmessage_activity extends TabActivity {
	RadioButton my_button1;
	RadioButton my_button2;
	TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题（窗口样式）

		setContentView(R.layout.productmessage_activity);

		DemoApplication my = DemoApplication.getInstance();
		// Registration puts this activity in the application-wide list that DemoApplication keeps.
		my.addActivity(this);// 把加的活动添加到activity队里中
		( (TextView)findViewById(R.id.titlimagebuttonename)).setText("产品列表");
		my_button1 = (RadioButton) findViewById(R.id.productmes_button1); // button1为代替选项卡的按钮

		my_button2 = (RadioButton) findViewById(R.id.productmes_button2); // button2为代替选项卡的按钮

		// The first added tab is current by default, so its button starts highlighted to match.
		my_button1.setBackgroundResource(R.color.yellodeep_bag);
		
		mTabHost = getTabHost();// 得到父Tabhost

		// Each tab's content is a whole activity launched by intent. The tags "all" and "un" are
		// what setCurrentTabByTag uses below.
		mTabHost.addTab(mTabHost.newTabSpec("all").setIndicator("all")
				.setContent(new Intent(this, product_tab.class)));// 设置第一个选项卡

		mTabHost.addTab(mTabHost.newTabSpec("un").setIndicator("un")
				.setContent(new Intent(this, Spec_Activity.class)));// 设置第2个选项卡
																	

		RadioGroup radioderGroup = (RadioGroup) findViewById(R.id.productmes_radio);

		radioderGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() // 点击某项的时候切换到对应的选项卡
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						
						// checkedId is the id of the newly checked radio button. Each case selects
						// its tab by tag and swaps the two backgrounds.
						switch (checkedId)
						
						{
						case R.id.productmes_button1:
						
							mTabHost.setCurrentTabByTag("all");// 按标签跳转到相应的TAB

							my_button1.setBackgroundResource(R.color.yellodeep_bag);
							my_button2.setBackgroundResource(R.color.white);

							Log.v("tag", "点击的是mainbutton1");

							break;
						case R.id.productmes_button2:

							mTabHost.setCurrentTabByTag("un");// 按标签跳转到相应的TAB

							my_button2.setBackgroundResource(R.color.yellodeep_bag);
							my_button1.setBackgroundResource(R.color.white);

							Log.v("tag", "点击的是mainbutton1");

							break;

						}

					}

				});

	}
	/**
	 * LOGO点击按钮跳转
	 * @param view
	 */
	public void logo_click(View view){
		jumpfromto(this, MainActivity.class);
	}
	
	// ****跳转到指定的页面****//
	public void jumpfromto(Context context, Class<?> _cls)

	{

		Intent intent = new Intent();

		intent.setClass(context, _cls);

		startActivity(intent);

		Log.v("tag", "跳转到" + _cls + "页面");

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this host, which also tears down the tab activities it contains.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();// 销毁此activity
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // MobclickAgent.onResume and onPause are paired so Umeng can measure how long this screen
	    // is in the foreground.
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
