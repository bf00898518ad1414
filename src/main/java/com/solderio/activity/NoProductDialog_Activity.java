/*
 * Shows the prompt for a search with no products. The public click method closes it and returns to
 * the screen below.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

/**
 * 没有搜到商品的提示页
 */
public class NoProductDialog_Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.noproductdialog_activity);
	}

	// 确定按钮，回到搜索结果页
	public void click(View view) {
		finish();
	}
}
