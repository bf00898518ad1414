/*
 * Tests the product page, built with a Goods_id extra and settled by product. One test reads goods
 * 1, 4, 2, 8 and 3 in turn for the plain, group-buy, limited, preorder and out-of-stock layouts.
 * Another opens the details and specs screens from the page and inside the two-tab
 * Productmessage_activity. The last covers the cart and buying. It needs a login, raises the badge
 * over the cart button, stops at the per-member limit and starts MainActivity for buying. inCart
 * reads the server's cart to confirm each step.
 */
package com.solderio.activity;

import static com.solderio.activity.Goodslist_ActivityTest.view;
import static com.solderio.activity.MainActivityTest.idle;
import static com.solderio.activity.MainActivityTest.started;
import static com.solderio.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The product page: its states, details and specs, the cart and buying. */
@RunWith(RobolectricTestRunner.class)
public class Product_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void before() {
		// Every test here begins from the main screen's reset state.
		MainActivityTest.reset();
	}

	/** The page of a goods, as a list opens it. */
	public static Product_Activity product(String id) throws Exception {
		Product_Activity p = Robolectric.buildActivity(Product_Activity.class, new Intent().putExtra("Goods_id", id)).setup().get();
		AppHost.settle(p, 1500);
		return p;
	}

	/** The badge over the cart button: the second child of the frame it puts round the button. */
	private static String badge(Activity p) {
		return ((TextView) ((ViewGroup) p.findViewById(R.id.productcar_btn).getParent()).getChildAt(1)).getText().toString();
	}

	private static int inCart(String member, String goods) throws Exception {
		// Returns num from the first cart line whose item has the goods id, or 0 when no line
		// matches.
		JSONArray lines = new JSONObject(Server.call("listCarts", member, true)).getJSONArray("data");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject item = lines.getJSONObject(i).getJSONObject("item");
			if (item.getString("goods_id").equals(goods)) {
				return item.getInt("num");
			}
		}
		return 0;
	}

	@Test
	public void pageShowsGoodsGroupBuyLimitPreorderAndOutOfStock() throws Exception {
		Product_Activity p = product("1");
		assertEquals("优贝婴儿配方奶粉1段900g", text(p, R.id.productname_text));
		assertEquals("￥198.00", text(p, R.id.product_pricetext));
		assertEquals(2, ((RadioGroup) p.findViewById(R.id.product_gallery_mark)).getChildCount());
		assertEquals(View.VISIBLE, p.findViewById(R.id.button1).getVisibility());

		p = product("4");
		assertEquals("￥99.00", text(p, R.id.product_pricetext));
		assertEquals("128.00", text(p, R.id.product_priceedtext));
		assertEquals("孕妇奶粉限时团购", text(p, R.id.productgroupname));
		assertEquals("马上团", text(p, R.id.preorder_text));
		// A second of looper time passes so the countdown text is filled in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long end = new JSONObject(Server.call("getProductInfoByCode", "4")).getJSONObject("data").getJSONObject("groupBuy")
				.getLong("end_time");
		String left = text(p, R.id.productgrouptime_text);
		// Days left are end_time in seconds times 1000, less now, divided by 86400000 ms a day.
		// For example, 2.5 days left gives 剩2天. Hours, minutes and seconds are only matched as
		// digits, since they change while the test runs.
		assertTrue(left, left.matches("剩" + (end * 1000 - System.currentTimeMillis()) / 86400000 + "天\\d+小时\\d+分\\d+秒"));

		p = product("2");
		assertEquals("每人限购2件", text(p, R.id.producelimit_text));

		p = product("8");
		assertEquals("预", text(p, R.id.producesign_text));
		assertEquals("立即预购  ", text(p, R.id.preorder_text));
		assertEquals(View.VISIBLE, p.findViewById(R.id.preorder_text).getVisibility());

		p = product("3");
		// For goods 3 the shortage notice shows, and the bottom bar is gone.
		assertEquals(View.VISIBLE, p.findViewById(R.id.quehuotext).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.productbotton_lin).getVisibility());
	}

	@Test
	public void detailsAndSpecsAloneAndAsTwoTabs() throws Exception {
		Product_Activity p = product("1");
		p.findViewById(R.id.productmes_rel).performClick();
		Activity details = AppHost.settle(p, 500);
		assertEquals(product_tab.class, details.getClass());
		// The details screen loads its HTML with loadDataWithBaseURL, so the text is checked in
		// the data passed to that call.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("新西兰奶源"));
		p.findViewById(R.id.productmes_rel2).performClick();
		Activity specs = AppHost.settle(p, 500);
		ListView list = (ListView) specs.findViewById(R.id.specelist);
		// the parameters, then the specs, every row shown
		assertEquals(4, list.getCount());
		// getChildCount equal to getCount shows that all four rows were laid out.
		assertEquals(4, list.getChildCount());
		assertEquals("适用年龄:", ((TextView) list.getChildAt(3).findViewById(R.id.name_text)).getText().toString());

		// The same details and specs screens as two tabs: details first, specs after the second
		// button.
		ActivityGroup tabs = Robolectric.buildActivity(Productmessage_activity.class).setup().get();
		assertEquals(product_tab.class, tabs.getCurrentActivity().getClass());
		tabs.findViewById(R.id.productmes_button2).performClick();
		assertEquals(Spec_Activity.class, tabs.getCurrentActivity().getClass());
	}

	@Test
	public void cartAndBuyWantALoginAddToTheBadgeAndBuyingOpensTheCart() throws Exception {
		Product_Activity p = product("2");
		// Without a login, the cart button starts the login screen.
		p.findViewById(R.id.button1).performClick();
		assertEquals(Login_Activity.class.getName(), started(p));

		String member = Server.login("13900008011", "abc123");
		p = product("2");
		// A fresh login shows 0 on the badge before anything is added.
		assertEquals("0", badge(p));
		for (int i = 1; i <= 2; i++) {
			p.findViewById(R.id.button1).performClick();
			AppHost.settle(p, 800);
			assertEquals("加入购物车成功。", ShadowToast.getTextOfLatestToast());
			assertEquals("" + i, badge(p));
		}
		// the limit is two
		p.findViewById(R.id.button1).performClick();
		// The third add is refused with a toast, and the server's cart still holds two.
		assertEquals("每个人限购2件商品！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, inCart(member, "2"));

		p = product("1");
		// Buy now adds one to the server's cart and starts MainActivity with car as its Goods_id.
		p.findViewById(R.id.button2).performClick();
		idle(800);
		Intent cart = shadowOf(p).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals("car", cart.getStringExtra("Goods_id"));
		assertEquals(1, inCart(member, "1"));

		// a preorder is confirmed first
		p = product("8");
		p.findViewById(R.id.preorder_text).performClick();
		// view finds the dialog's button by its text.
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		idle(800);
		assertEquals(MainActivity.class.getName(), started(p));
		assertEquals(1, inCart(member, "8"));
	}
}
