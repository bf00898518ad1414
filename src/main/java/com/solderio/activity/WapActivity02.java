/*
 * Loads a fixed activity-list page in a WebView under a fixed title. Any link containing "goods"
 * becomes a Product_Activity launch instead of loading, and this screen then closes.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class WapActivity02 extends BaseActivity{
	@ViewInject(id = R.id.wap01_webview)
	private WebView webview;
	@ViewInject(id = R.id.titlimagebuttonename)
	private TextView textView;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.wapactivity);
		addActivitys();

		textView.setText("Wap测试");
		url = "http://www.shop-portal.example/mmyx/activity_list_1.htm";
		//设置支持WebView来执行我们的JS脚本
		webview.getSettings().setJavaScriptEnabled(true);
		//设置webview推荐使用的窗口，使html界面自适应屏幕
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setDisplayZoomControls(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.loadUrl(url);
		webview.setWebViewClient(new MyWebViewCent());
	}
	
	class MyWebViewCent extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//返回true表示由应用自行处理该链接，不交给WebView加载
			 int startInt = url.indexOf("goods");
			 // Links without "goods" return false, so the WebView loads them itself.
			 if (startInt == -1) {
				 return false;
			 }
			 String goodsId = url.substring(startInt+6, url.length()-5);
			 Intent intent = new Intent();
			 intent.setClass(WapActivity02.this, Product_Activity.class);
			 intent.putExtra("Goods_id", goodsId);
			 startActivity(intent);
			 // This screen finishes once the product screen has been started.
			 WapActivity02.this.finish();
			 return true;
		}
	}

}
