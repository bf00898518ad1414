/*
 * Drives MainActivity's cart tab against the local test server. Goods are put into a member's
 * server-side cart with uploadLocalCart, the app is opened on the cart tab, and rows are clicked
 * through helpers that then let the main looper run in real time so server replies land. The first
 * test checks totals and unit counts as rows are ticked, stepped and deleted, compares the
 * server's cart via listCarts, and checks what checkout writes to prefs. The second test sets off
 * each refusal toast in turn. Server.start runs once before the tests, and every helper here calls
 * into that server.
 */
package com.solderio.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.Intent_Activity;
import com.solderio.activity.Login_Activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.Product_Activity;
import com.solderio.tool.Config;

import host.Server;

/** The cart tab: goods ticked, counted, stepped within their caps, deleted, opened and taken to the order form. */
@RunWith(RobolectricTestRunner.class)
public class Car_FragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The app opened on its cart tab (the guide seen), settled. */
	static Activity cart() throws Exception {
		// Written before buildActivity, so it is already stored when MainActivity reads it at
		// start.
		RuntimeEnvironment.getApplication().getSharedPreferences("GuidView", 0).edit().putBoolean("isguidview", false).commit();
		// The Goods_id extra "car" is what sends MainActivity to the cart tab; setup runs create,
		// start and resume.
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Goods_id", "car")).setup().get();
		// Three seconds lets the cart list arrive from the server and be drawn.
		idle(3000);
		return main;
	}

	static void idle(long millis) throws Exception {
		// This waits in real time rather than looper time, because replies come from other
		// threads: it sleeps 50 ms between idles and runs whatever they posted, so 1500 ms is
		// about 30 rounds.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void add(String member, int goods, int num) throws Exception {
		// Sends a one-item JSON array for the member; e.g. add(id, 12, 2) sends goodsID 12 with
		// goodsNum 2.
		Server.call("uploadLocalCart", member, "[{\"goodsID\":" + goods + ",\"goodsNum\":" + num + ",\"goodsType\":0,\"cartID\":-1}]");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(Activity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.car_list);
		// a row below the screen's end, as it scrolls into view
		return position < list.getChildCount() ? list.getChildAt(position) : list.getAdapter().getView(position, null, list);
	}

	static void click(Activity main, int position, int id) throws Exception {
		// Clicks a view inside the row by id, then waits 1.5 s so any server call the click makes,
		// such as a quantity change, completes.
		row(main, position).findViewById(id).performClick();
		idle(1500);
	}

	/** The goods of the member's cart on the server, as "id-num". */
	static List<String> lines() throws Exception {
		// Reads the cart back for Config.userid, the id the app currently holds, so the assertions
		// check the server and not the screen.
		JSONArray data = new JSONObject(Server.call("listCarts", Config.userid, true)).getJSONArray("data");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			// Each entry's item gives goods_id and num, joined as "12-2" for goods 12 with 2
			// units, in the order the server returns them.
			l.add(data.getJSONObject(i).getJSONObject("item").getString("goods_id") + "-" + data.getJSONObject(i).getJSONObject("item").getString("num"));
		}
		return l;
	}

	@Test
	public void goodsTickedSteppedDeletedOpenedAndCheckedOut() throws Exception {
		String id = Server.login("13900009101", "pw9101");
		add(id, 1, 1);
		add(id, 12, 2);
		Activity main = cart();
		// Two rows, one per add call.
		assertEquals(2, ((ListView) main.findViewById(R.id.car_list)).getCount());
		// Both rows are ticked. Goods 12 costs 19.90 each (39.80 for 2 and 59.70 for 3 below), so
		// goods 1 is 237.80 - 39.80 = 198.00.
		assertEquals("￥237.80", text(main.getWindow().getDecorView(), R.id.carmoney_text));
		// The count is in units, 1 + 2 = 3, not in rows.
		assertEquals("3", text(main.getWindow().getDecorView(), R.id.carcountxianshi_text));
		// the first row unticked, the second one up and down
		click(main, 0, R.id.car_chexkbox);
		// With row 0 unticked, only 2 × 19.90 = 39.80 remains.
		assertEquals("￥39.80", text(main.getWindow().getDecorView(), R.id.carmoney_text));
		click(main, 1, R.id.car_add_image);
		// The row is fetched again after the click, so the number is read from the current view.
		assertEquals("3", text(row(main, 1), R.id.car_shuliang_text));
		assertEquals("￥59.70", text(main.getWindow().getDecorView(), R.id.carmoney_text));
		// The step reaches the server at once: goods 12 now has 3.
		assertEquals(List.of("1-1", "12-3"), lines());
		click(main, 1, R.id.car_cut_image);
		assertEquals("￥39.80", text(main.getWindow().getDecorView(), R.id.carmoney_text));
		// After the cut the count is 2, the ticked row's units alone, so the unticked row is not
		// counted.
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.carcountxianshi_text));
		// Select-all ticks row 0 again, giving 198.00 + 39.80.
		main.findViewById(R.id.carallcheck_image).performClick();
		assertEquals("￥237.80", text(main.getWindow().getDecorView(), R.id.carmoney_text));
		// the first row swiped away with its delete button
		((ViewGroup) row(main, 0).findViewById(R.id.holder)).getChildAt(0).performClick();
		idle(1500);
		assertEquals(List.of("12-2"), lines());
		assertEquals(1, ((ListView) main.findViewById(R.id.car_list)).getCount());
		assertEquals("￥39.80", text(main.getWindow().getDecorView(), R.id.carmoney_text));
		// a row opens its goods
		ListView list = (ListView) main.findViewById(R.id.car_list);
		list.performItemClick(row(main, 0), 0, 0);
		// Opening a row starts Product_Activity with the goods id as a string.
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals(Product_Activity.class.getName(), product.getComponent().getClassName());
		assertEquals("12", product.getStringExtra("Goods_id"));
		// The title button is checkout: with only goods 12 left it opens Intent_Activity and hands
		// the order over through prefs.
		main.findViewById(R.id.cartitle_btn).performClick();
		assertEquals(Intent_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// ProductList holds the ticked goods as id-num, and TotalPrice holds the shown total.
		assertEquals("12-2", RuntimeEnvironment.getApplication().getSharedPreferences("ProductList", 0).getString("key", null));
		assertEquals("￥39.80", RuntimeEnvironment.getApplication().getSharedPreferences("TotalPrice", 0).getString("key", null));

		// without a login, the login screen
		Config.userid = "";
		// With both the static id and the UserId prefs emptied, opening the cart starts the login
		// screen instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserId", 0).edit().clear().commit();
		Intent login = shadowOf(cart()).getNextStartedActivity();
		assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void stepsStayWithinLimitStockAndHundredAndCheckoutRefuses() throws Exception {
		String id = Server.login("13900009102", "pw9102");
		// The rows are goods 10 ×3, 12 ×100, 11 ×10 and 8 ×1, in this order; the row positions
		// below rely on it.
		add(id, 10, 3);
		add(id, 12, 100);
		add(id, 11, 10);
		add(id, 8, 1);
		// then another member buys the puzzles (3 each) down to one left
		String other = Server.login("13900009103", "pw9103");
		List<String> sns = new ArrayList<String>();
		try {
			// Eight orders of 3 take 24 units of goods 10 for the other member, leaving one.
			for (int i = 0; i < 8; i++) {
				sns.add(Server.order("10-3"));
			}
			// Logs in again as the first member, so the cart opened is theirs.
			Server.login("13900009102", "pw9102");
			Activity main = cart();
			// Each step below is refused with a toast: row 0 for goods 10's limit of one per
			// member, row 1 at the cap of 100, row 2 for lack of stock, and row 3 because one is
			// the minimum.
			click(main, 0, R.id.car_add_image);
			assertEquals("每人限购1件！", ShadowToast.getTextOfLatestToast());
			click(main, 1, R.id.car_add_image);
			assertEquals("购买数量不能大于100", ShadowToast.getTextOfLatestToast());
			click(main, 2, R.id.car_add_image);
			assertEquals("当前商品的库存不足", ShadowToast.getTextOfLatestToast());
			click(main, 3, R.id.car_cut_image);
			assertEquals("购买数量最小为1件！", ShadowToast.getTextOfLatestToast());
			// With every row ticked, checkout refuses because a pre-sale item is among them.
			main.findViewById(R.id.cartitle_btn).performClick();
			assertEquals("购物车中存在预购商品，请单独下单！", ShadowToast.getTextOfLatestToast());
			// Select-all now unticks everything, so checkout asks for a selection first.
			main.findViewById(R.id.carallcheck_image).performClick();
			main.findViewById(R.id.cartitle_btn).performClick();
			assertEquals("请先选中要购买的商品！", ShadowToast.getTextOfLatestToast());
			// This ticks all again and then unticks row 3 (goods 8), leaving the puzzle's 3 units
			// over its limit of 1 as the reason for refusal.
			main.findViewById(R.id.carallcheck_image).performClick();
			click(main, 3, R.id.car_chexkbox);
			main.findViewById(R.id.cartitle_btn).performClick();
			assertEquals("抱歉！您所选择的货品(乐童儿童拼图)限购1件。", ShadowToast.getTextOfLatestToast());
			// None of the refused checkouts started an activity.
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		} finally {
			// Each order is cancelled as the other member, so goods 10's stock returns even if an
			// assertion failed.
			for (String sn : sns) {
				Server.call("addCancelOrder", sn, "", other);
			}
		}
	}
}
