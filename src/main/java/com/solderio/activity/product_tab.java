/*
 * Shows the product introduction stored under the product key as HTML in a WebView, after geturl
 * rewrites it. The HTML is loaded with a null base URL, so relative addresses in it have nothing
 * to resolve against.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

/**
 * 商品详情：显示商品页存下的介绍 html
 */
public class product_tab extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_tab);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("商品详情");
		// 介绍里的图片地址 fs: 换成完整地址
		String intro = geturl(getkey("product", "intro"));
		((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);
	}
}
