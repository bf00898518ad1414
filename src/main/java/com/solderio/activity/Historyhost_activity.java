/*
 * Hosts two History_Activity tabs behind a pair of radio buttons, one for orders from the last
 * three months and one for older orders. Before a tab is shown, it writes 0 or 1 to the
 * HistoryTime preference, which History_Activity reads as its time filter in onCreate. It also
 * restyles the selected button, registers with DemoApplication and reports resume and pause to
 * MobclickAgent analytics.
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

@SuppressWarnings("deprecation")
public class Historyhost_activity extends TabActivity
{

	TabHost mTabHost;
	RadioButton my_button1;
	RadioButton my_button2;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.productmessage_activity);
		DemoApplication my = DemoApplication.getInstance();
		my.addActivity(this);
		TextView ma=(TextView) findViewById(R.id.titlimagebuttonename);
		ma.setText("购买记录");
		my_button1 = (RadioButton) findViewById(R.id.productmes_button1);
		my_button1.setText("3个月内");
		my_button2 = (RadioButton) findViewById(R.id.productmes_button2);
		my_button2.setText("3个月前");


		my_button1.setBackgroundResource(R.color.historttextred);
		my_button1.setTextColor(getResources().getColor(R.color.white));
		my_button2.setTextColor(getResources().getColor(R.color.historttextred));
		// "0" is written before the tabs are added so that the first tab, created as the current
		// tab, loads the recent orders.
		setsharepreferencebill("HistoryTime","0");
		mTabHost = getTabHost();
		// Both tabs run the same activity; only the preference value written before each switch
		// makes their lists differ.
		mTabHost.addTab(mTabHost.newTabSpec("all").setIndicator("all")
				.setContent(new Intent(this, History_Activity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("un").setIndicator("un")
				.setContent(new Intent(this, History_Activity.class)));
		
		RadioGroup radioderGroup = (RadioGroup) findViewById(R.id.productmes_radio);
		radioderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.productmes_button1:
					// The write comes before the tab switch because History_Activity reads the
					// filter only when it is created.
					setsharepreferencebill("HistoryTime","0");
					mTabHost.setCurrentTabByTag("all");
					my_button1.setBackgroundResource(R.color.historttextred);
					my_button2.setBackgroundResource(R.color.white);
					my_button1.setTextColor(getResources().getColor(R.color.white));
					my_button2.setTextColor(getResources().getColor(R.color.historttextred));
					break;
				case R.id.productmes_button2:
					setsharepreferencebill("HistoryTime","1");
					mTabHost.setCurrentTabByTag("un");
					my_button2.setBackgroundResource(R.color.historttextred);
					my_button1.setBackgroundResource(R.color.white);
					my_button2.setTextColor(getResources().getColor(R.color.white));
					my_button1.setTextColor(getResources().getColor(R.color.historttextred));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Starts cls from the given context with no extra flags.
	 */
	public void jumpfromto(Context packagecontent, Class<?> cls)
	{
		Intent intent = new Intent();
		intent.setClass(packagecontent, cls);
		startActivity(intent);
		Log.v("tag", "跳转到"+cls+"页面");
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);  
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Each name is its own preferences file with the value under "key"; commit writes
	 * synchronously, so the value is stored before the tab switch creates the activity.
	 */
	public void setsharepreferencebill(String name,String count) {
		 SharedPreferences read = getSharedPreferences(name, MODE_PRIVATE);
		 SharedPreferences.Editor editor = read.edit();
		 editor.putString("key", count);
		 editor.commit();
		Log.v("tag", "存储成功"+name);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	 /**
	  * Closes the screen without the slide animation used for the back key.
	  */
	 public void titleimagebtnclick(View view)
	    {
	    	finish();
	    }

}
