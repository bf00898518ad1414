/*
 * Shows the page from the "url" extra in a WebView, with the "wapTag" extra as its title. Links to
 * the shop's own detail pages open Product_Activity with the goods id instead of loading. For
 * external pages a share button sends the url to WXEntryActivity, and for two known hosts it also
 * sends a thumbnail and a name.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solderio.share.wxapi.WXEntryActivity;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.garronex.mamiyouxuan.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class WapActivity01 extends BaseActivity{
	@ViewInject(id = R.id.wap01_webview)
	private WebView webview;
	@ViewInject(id = R.id.titlimagebuttonename)
	private TextView textView;
	@ViewInject(id = R.id.pageimagebutton)
	private ImageButton shareButton;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.wapactivity);
		addActivitys();
		Intent intent = getIntent();
		String string = intent.getStringExtra("wapTag");
		url = intent.getStringExtra("url");
		// Title and share button are set only when both extras are present, and the share button
		// appears only when containsAny finds no "mamiyouxuan" in the url.
		if (string != null) {
			if (url != null) {
				textView.setText(string);

				if (!containsAny(url, "mamiyouxuan")) {
					shareButton.setImageResource(R.drawable.share);
					shareButton.setVisibility(View.VISIBLE);
					shareButton.setOnClickListener(new ShareListener());
				}
			}
		}
		webview.getSettings().setJavaScriptEnabled(true);

		// 设置webview推荐使用的窗口，使html界面自适应屏幕
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setDisplayZoomControls(true);
		// The client is installed only for a non-empty url; without one, link handling stays with
		// the WebView default.
		if(!TextUtils.isEmpty(url)){
			webview.loadUrl(url);
			webview.setWebViewClient(new HelloWebViewClient());
		}

	}

	private class HelloWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean websit = containsAny(url, "mamiyouxuan");
			if(websit && containsAny(url, "detail")){
				// The id runs from seven characters after the start of "detail" up to the first
				// dot, so ".../detail/123.html" gives "123"; Math.min keeps the start inside the
				// string when "detail" is near its end.
				int startInt = url.indexOf("detail");

				String goodsId = url.substring(Math.min(startInt+7, url.length()), url.length());
				
				if(containsAny(goodsId, ".")){
					int startHtml = goodsId.indexOf(".");
					goodsId = goodsId.substring(0, startHtml);
				}
				Intent intent = new Intent();
				intent.setClass(WapActivity01.this, Product_Activity.class);
				// An empty id opens nothing, yet true is still returned, so the link is not loaded
				// either.
				if(!TextUtils.isEmpty(goodsId)){
					intent.putExtra("Goods_id", goodsId);
					startActivity(intent);
				}
			}else {
				// Every other link loads inside this WebView rather than being handed elsewhere.
				view.loadUrl(url);
			}
			return true;
		}
	}

	class ShareListener implements View.OnClickListener{

		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				// Only these two hosts get a thumbnail and the title as the name; other urls are
				// shared with just the url and an empty description.
				if(containsAny(url, "sojump")){
					intent.putExtra("imgurl", "http://" + Config.URLSTR + "/statics/attachment/wxfm/thumb_fc.jpg");
					intent.putExtra("name", textView.getText().toString());
				}else if(containsAny(url, "shop830881.koudaitong")){
					intent.putExtra("imgurl", "http://" + Config.URLSTR + "/statics/attachment/wxfm/thumb_qf.jpg");
					intent.putExtra("name", textView.getText().toString());
				}
				intent.putExtra("description", "");
				intent.setClass(WapActivity01.this, WXEntryActivity.class);
				startActivity(intent);
			} catch (Exception e) {

			}
		}

	} 

	@Override
	public boolean onKeyDown(int keyCoder,KeyEvent event){
		boolean handled = false;
		switch (keyCoder) {
		case KeyEvent.KEYCODE_BACK:
			// Back steps through page history first; on the first page the view is blanked and the
			// activity closes, while other keys return false without calling super.
			if(webview.canGoBack()){
				webview.goBack();
			}else {
				webview.loadUrl("about:blank");
				finish();
			}
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	@Override
	public void titleimagebtnclick(View view) {
		// The page is replaced with a blank one before the activity finishes.
		webview.loadUrl("about:blank");
		finish();
	}

}
