package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garronex.mamiyouxuan.R;
import com.solderio.share.wxapi.WXEntryActivity;

import host.Server;

/** Web pages: a banner's page with its title, links to the shop's goods as product pages, other pages shared. */
@RunWith(RobolectricTestRunner.class)
public class WapActivity01Test {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void bannerPageOpensGoodsLinksAndIsShared() throws Exception {
		// what the home banner hands over for its first ad
		JSONObject ad = new JSONObject(Server.call("getIndexAdvertisingInfo")).getJSONArray("data").getJSONObject(0);
		String url = ad.getString("url").replace("fs:", "http://" + com.solderio.tool.Config.URLSTR + "/statics");
		WapActivity01 page = Robolectric.buildActivity(WapActivity01.class,
				new Intent().putExtra("wapTag", ad.getString("aname")).putExtra("url", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wap01_webview);
		assertEquals(ad.getString("aname"), MainActivityTest.text(page, R.id.titlimagebuttonename));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// a link to another page stays here; one to the shop's goods opens its product page
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/statics/ads/2.html");
		assertEquals("http://127.0.0.1/statics/ads/2.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(page).getNextStartedActivity());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.mamiyouxuan.example/goods/detail/12.html");
		Intent product = shadowOf(page).getNextStartedActivity();
		assertEquals(Product_Activity.class.getName(), product.getComponent().getClassName());
		assertEquals("12", product.getStringExtra("Goods_id"));
		// a link that ends at "detail" names no goods and opens nothing
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.mamiyouxuan.example/goods/detail");
		assertNull(shadowOf(page).getNextStartedActivity());
		// this page is not the shop's own: it is shared
		assertEquals(View.VISIBLE, page.findViewById(R.id.pageimagebutton).getVisibility());
		page.findViewById(R.id.pageimagebutton).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(url, share.getStringExtra("url"));
	}
}
