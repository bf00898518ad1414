/*
 * Opens WapActivity02 with no extras and checks that it loads the activity list page. It then
 * hands its WebViewClient a goods link and checks that the product page starts with the number
 * from the link as Goods_id, and that the web page finishes.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;

import com.garronex.mamiyouxuan.R;

import host.Server;

/** The activity list page: a link opens its goods' product page and the list closes. */
@RunWith(RobolectricTestRunner.class)
public class WapActivity02Test {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void goodsLinkOpensItsProductPage() throws Exception {
		WapActivity02 page = Robolectric.buildActivity(WapActivity02.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wap01_webview);
		// Only the end of the URL is checked, which fixes the page name whatever the host.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/activity_list_1.htm"));
		// The client is called directly, as a tap on a link in the page would call it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop-portal.example/mmyx/goods/7.html");
		Intent product = shadowOf(page).getNextStartedActivity();
		assertEquals(Product_Activity.class.getName(), product.getComponent().getClassName());
		// The Goods_id is the number in the link's last path part, before .html.
		assertEquals("7", product.getStringExtra("Goods_id"));
		assertTrue(page.isFinishing());
	}
}
