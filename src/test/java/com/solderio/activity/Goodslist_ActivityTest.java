/*
 * Tests the goods list opened from a stored search, comparing what it shows against the server's
 * own search answer for the same keyword, page and sort. The shared helpers are also used by the
 * filter test. A search is seeded in preferences, and the list tab's rows are read from adapter
 * maps, skipping the first and last positions. One test pages with the footer, presses the three
 * sort buttons, pulls the list to refresh, and opens a product. The other flips to the waterfall
 * screen and back and checks that a keyword with no goods opens the no-goods screen.
 */
package com.solderio.activity;

import static com.solderio.activity.MainActivityTest.prefs;
import static com.solderio.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The goods list of a search or category: its four sorts, pages, refresh, waterfall and no goods. */
@RunWith(RobolectricTestRunner.class)
public class Goodslist_ActivityTest {

	/**
	 * Runs once before the tests in this class, so the server is up before any search.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The view under root showing the text. */
	public static View view(View root, String text) {
		// AppHost.find returns the view under root showing the text; the assertion message names
		// the text when none is found.
		View found = AppHost.find(root, text);
		assertNotNull(text, found);
		return found;
	}

	/** The list in the list screen's current tab. */
	public static ListView list(Activity goods) {
		// Reads the ListView from the current tab's activity, not from the group itself.
		return (ListView) ((ActivityGroup) goods).getCurrentActivity().findViewById(R.id.xListView);
	}

	/** The goods' names in the list screen's current tab. */
	@SuppressWarnings("unchecked")
	public static List<String> names(Activity goods) {
		ListView list = list(goods);
		List<String> l = new ArrayList<String>();
		// Starting at 1 and stopping before the last position skips the header and footer. For
		// example, 10 goods give a count of 12, and i runs from 1 to 10.
		for (int i = 1; i < list.getCount() - 1; i++) {
			l.add((String) ((Map<String, Object>) list.getItemAtPosition(i)).get("goodslist_text1"));
		}
		return l;
	}

	/** What the shop answers for the search: the page's names. */
	static List<String> page(String keyword, int sort, int page) throws Exception {
		// Asks the server directly for 10 goods per page with the sort as a string, giving the
		// order the screen should show.
		JSONArray data = new JSONObject(Server.call("serchGoodsByKeyWords", keyword, 10, page, "" + sort, 0)).getJSONObject("data")
				.getJSONArray("data");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			l.add(data.getJSONObject(i).getString("goods_name"));
		}
		return l;
	}

	/** A search as the search boxes keep it, and the list screen it opens. */
	static Activity search(String keyword) throws Exception {
		// Stores the keyword with sort 6 and a category id of "0", which the list screen reads
		// when it is built.
		prefs("Productbykeywords").edit().putString("key", keyword).putInt("sort", 6).commit();
		prefs("ParenttypeId").edit().putString("key", "0").commit();
		return AppHost.settle(Robolectric.buildActivity(Goodslist_Activity.class).setup().get(), 1500);
	}

	private static void tap(Activity goods, int button) throws Exception {
		goods.findViewById(button).performClick();
		AppHost.settle(goods, 1000);
	}

	@Test
	public void sortsPagesRefreshesAndOpensAGoods() throws Exception {
		Activity goods = search("乐童");
		List<String> first = page("乐童", 6, 1);
		assertEquals(10, first.size());
		assertEquals(first, names(goods));
		ListView list = list(goods);
		// The footer is obtained from the adapter at the last position; clicking it loads the next
		// page.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		AppHost.settle(goods, 1000);
		List<String> both = new ArrayList<String>(first);
		both.addAll(page("乐童", 6, 2));
		assertEquals(both, names(goods));
		// A second footer click finds no more pages and only shows a toast.
		footer.performClick();
		assertEquals("已全部加载！", ShadowToast.getTextOfLatestToast());
		// price up, a second tap price down, then newest
		tap(goods, R.id.goodlist_button2);
		assertEquals(page("乐童", 2, 1), names(goods));
		tap(goods, R.id.goodlist_button4);
		assertEquals(page("乐童", 3, 1), names(goods));
		tap(goods, R.id.goodlist_button3);
		assertEquals(page("乐童", 10, 1), names(goods));
		// pulled down, the list starts again from its first page
		list = list(goods);
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		AppHost.settle(goods, 1000);
		// Loading page 2 under the newest sort adds one name to ten, so the keyword has eleven
		// goods in all.
		assertEquals(11, names(goods).size());
		float x = list.getWidth() / 2f;
		// A touch drag of 390 pixels downward from near the top starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, 400, 0));
		// Two seconds of looper time let the refresh's delayed work run before the settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHost.settle(goods, 1000);
		assertEquals(page("乐童", 10, 1), names(goods));
		// Position 2 with a header at 0 is the second goods, so the started intent carries that
		// goods' id.
		list.performItemClick(null, 2, 0);
		Intent product = shadowOf(goods).getNextStartedActivity();
		assertEquals(Product_Activity.class.getName(), product.getComponent().getClassName());
		// newest first: the second is goods 19
		assertEquals("19", product.getStringExtra("Goods_id"));
	}

	@Test
	public void flipsToTheWaterfallAndBackAndNoGoodsShowsTheNoGoodsScreen() throws Exception {
		Activity goods = search("乐童");
		goods.findViewById(R.id.pageimagebutton2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Activity fall = AppHost.settle(goods, 1500);
		assertEquals(Pubuliu_Activity.class, fall.getClass());
		View columns = ((ActivityGroup) fall).getCurrentActivity().findViewById(R.id.mianContainer);
		// Goods are spread across the waterfall's columns in a different order, so both lists are
		// sorted before comparing.
		List<String> shown = texts(columns, R.id.waterfullname_text, new ArrayList<String>());
		List<String> first = page("乐童", 6, 1);
		Collections.sort(shown);
		Collections.sort(first);
		assertEquals(first, shown);
		// the next page when scrolled to the end
		((ActivityGroup) fall).getCurrentActivity().findViewById(R.id.scrollView).scrollTo(0, 100000);
		AppHost.settle(fall, 1000);
		assertEquals(11, texts(columns, R.id.waterfullname_text, new ArrayList<String>()).size());
		// The same button flips back to the list screen.
		fall.findViewById(R.id.pageimagebutton2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Goodslist_Activity.class, AppHost.settle(fall, 1500).getClass());

		// A keyword with no goods leads the settle to return the no-goods screen in place of the
		// list.
		assertEquals(NoProductDialog_Activity.class, search("汽车").getClass());
	}
}
