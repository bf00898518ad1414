/*
 * Shows a first-run guide of three inflated pages in a swipeable ViewPager and records a
 * guide-shown flag in shared preferences; loadhome_click opens MainActivity.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solderio.adapter.GrideviewAdapter;
import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首次引导界面实现
 * 
 * */

public class GuideviewActivity extends BaseActivity {
	/**
	 * Annotated for afinal view injection by id and first used only after setContentView.
	 */
	@ViewInject(id = R.id.guideview_gallery)
	ViewPager viewPager;
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		addActivitys();
		setContentView(R.layout.guideviewactivity);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view01 = inflater.inflate(R.layout.guideview01, null);
		View view02 = inflater.inflate(R.layout.guideview02, null);
		View view03 = inflater.inflate(R.layout.guideview03, null);
		views.add(view01);
		views.add(view02);
		views.add(view03);
		// Pages are added in order, so the swipe order is guideview01, guideview02, guideview03.
		GrideviewAdapter adapter = new GrideviewAdapter(views);
		viewPager.setAdapter(adapter);
		//写入sharepreference
		setShareprefrenceBoolen("GuidView", "isguidview");
	}

	/**
	 * 跳轉到mainactivity
	 * */
	public void loadhome_click(View view) {
		// Public with a single View parameter, the signature a layout's onClick attribute
		// requires.
		jumpfromto(this, MainActivity.class);

	}

}
