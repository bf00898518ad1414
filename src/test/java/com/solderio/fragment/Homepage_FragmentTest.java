/*
 * Tests MainActivity's home tab against the local server. data() fetches the same lists the app
 * shows, so the expected values come from the server rather than being written into the test.
 * Helpers from MainActivityTest open the activity, idle the looper, read prefs and collect texts,
 * and reset() runs before each test to clear what earlier tests left. The banner test waits in
 * real time for the banner to advance by itself. The sections test compares sorted names and the
 * countdown, and the search test goes from an empty keyword through two searches to the history
 * list and its clearing.
 */
package com.solderio.fragment;

import static com.solderio.activity.MainActivityTest.idle;
import static com.solderio.activity.MainActivityTest.open;
import static com.solderio.activity.MainActivityTest.prefs;
import static com.solderio.activity.MainActivityTest.started;
import static com.solderio.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.Goodslist_Activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MainActivityTest;
import com.solderio.activity.Product_Activity;
import com.solderio.activity.WapActivity01;
import com.solderio.tool.Config;

import host.Server;

/** The home tab: banner, the three goods sections and the search. */
@RunWith(RobolectricTestRunner.class)
public class Homepage_FragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void before() {
		MainActivityTest.reset();
	}

	private static JSONArray data(String method, Object... args) throws Exception {
		// Calls a server method and takes its "data" array; e.g. data("getIndexPageGoodsList", "",
		// "3", "6") is the group-buy list that the sections test compares with the screen.
		return new JSONObject(Server.call(method, args)).getJSONArray("data");
	}

	/** The goods' names, sorted as the two columns hold them in turn. */
	private static List<String> names(JSONArray goods, String key) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < goods.length(); i++) {
			l.add(goods.getJSONObject(i).getString(key));
		}
		// Sorting both sides makes the comparison ignore which column and row each name lands in.
		Collections.sort(l);
		return l;
	}

	private static List<String> shown(View frame, int id) {
		// texts fills the list with the text of each view under frame that has the id.
		List<String> l = texts(frame, id, new ArrayList<String>());
		Collections.sort(l);
		return l;
	}

	@Test
	public void bannerShowsTheAdsAdvancesByItselfAndATapOpensTheAdsPage() throws Exception {
		ActivityController<MainActivity> c = open();
		MainActivity a = c.get();
		JSONArray ads = data("getIndexAdvertisingInfo");
		ViewPager pager = (ViewPager) a.findViewById(R.id.homepage_gallery);
		// There is one pager page per ad.
		assertEquals(ads.length(), pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// Polls for up to 9 s, 200 ms at a time, and stops as soon as the banner leaves page 0.
		for (long end = System.currentTimeMillis() + 9000; pager.getCurrentItem() == 0 && System.currentTimeMillis() < end;) {
			idle(200);
		}
		int page = pager.getCurrentItem();
		assertTrue(page > 0);
		// The click goes to the pager child at the page's index, and its extras must match the ad
		// at that same index.
		pager.getChildAt(page).performClick();
		Intent wap = shadowOf(a).getNextStartedActivity();
		assertEquals(WapActivity01.class.getName(), wap.getComponent().getClassName());
		// wapTag carries the ad's aname, and url carries its url.
		assertEquals(ads.getJSONObject(page).getString("aname"), wap.getStringExtra("wapTag"));
		assertEquals(ads.getJSONObject(page).getString("url"), wap.getStringExtra("url"));
		// after a pause, as while another screen is open, it goes on by itself
		c.pause().resume();
		for (long end = System.currentTimeMillis() + 9000; pager.getCurrentItem() == page && System.currentTimeMillis() < end;) {
			idle(200);
		}
		assertTrue(pager.getCurrentItem() != page);
	}

	@Test
	public void sectionsShowGroupBuyWithCountdownHotAndRecommendedAndOpenTheGoods() throws Exception {
		MainActivity a = open().get();
		View frame = a.findViewById(R.id.homepagewaterfull_lin);
		JSONArray group = data("getIndexPageGoodsList", "", "3", "6");
		// At least two group-buy goods, so the section has more than one item to compare.
		assertTrue(group.length() > 1);
		// Group-buy names come from goodsname, while the other sections use goods_name.
		assertEquals(names(group, "goodsname"), shown(frame, R.id.waterfullnamegroup_text));
		// the countdown to the first one's end, in days and hours; its seconds go on
		long left = group.getJSONObject(0).getLong("end_time") * 1000 - System.currentTimeMillis();
		TextView day = (TextView) frame.findViewWithTag("day0"), hour = (TextView) frame.findViewWithTag("hour0");
		// Example: 1 day and 3 hours is 27 hours; 97,500,000 ms left gives 27 by integer division,
		// within the one-hour tolerance that covers rounding and time passing.
		long hours = Long.parseLong(day.getText().toString()) * 24 + Long.parseLong(hour.getText().toString());
		assertTrue(hours + " h for " + left + " ms", Math.abs(hours - left / 3600000) <= 1);
		TextView second = (TextView) frame.findViewWithTag("second0");
		String before = second.getText().toString();
		// The real sleep crosses a second on the clock, and idleFor then runs the updates the
		// ticker posted.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals(before, second.getText().toString());
		// Tag 0 is the first group-buy item's clickable view.
		frame.findViewWithTag(0).performClick();
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(group.getJSONObject(0).getString("goodsid"), product.getStringExtra("Goods_id"));
		// The endtime extra is the end in ms, as a string.
		assertEquals(group.getJSONObject(0).getLong("end_time") * 1000, Long.parseLong(product.getStringExtra("endtime")));
		// hot and recommended
		int[] tabs = { R.id.homepage_lin2, R.id.homepage_lin3 };
		// The type arguments "4" and "2" belong to homepage_lin2 and homepage_lin3, in that order.
		String[] tags = { "4", "2" };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			JSONArray goods = data("getIndexPageGoodsList", "", tags[i], "6");
			assertEquals(names(goods, "goods_name"), shown(frame, R.id.waterfullname_text));
			// findViewById returns the first box, which is why goods index 0 is expected.
			frame.findViewById(R.id.waterfullbox_image).performClick();
			product = shadowOf(a).getNextStartedActivity();
			assertEquals(Product_Activity.class.getName(), product.getComponent().getClassName());
			assertEquals(goods.getJSONObject(0).getString("goods_id"), product.getStringExtra("Goods_id"));
		}
	}

	@Test
	public void searchOpensTheGoodsListAndKeepsAHistory() throws Exception {
		ActivityController<MainActivity> c = open();
		MainActivity a = c.get();
		a.findViewById(R.id.homepagetitle_rel1).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.homepagelin_layout2).getVisibility());
		assertEquals("当前无查找历史记录", MainActivityTest.text(a, R.id.serch_text));
		EditText edit = (EditText) a.findViewById(R.id.homepageedit);
		// getImeOptions passes the field's own action, as the keyboard would.
		edit.onEditorAction(edit.getImeOptions());
		// An empty keyword gives a toast, and started(a) is null because no activity was launched.
		assertEquals(" 请输入要查询的关键字", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		for (String keyword : new String[] { "奶粉", "纸尿裤" }) {
			edit.setText(keyword);
			edit.onEditorAction(edit.getImeOptions());
			assertEquals(Goodslist_Activity.class.getName(), started(a));
			// Each search stores its keyword in Productbykeywords for Goodslist_Activity.
			assertEquals(keyword, prefs("Productbykeywords").getString("key", null));
		}
		// back from the list
		c.pause().resume();
		idle(300);
		ListView history = (ListView) a.findViewById(R.id.serchhos_list);
		assertEquals(2, history.getCount());
		history.performItemClick(history.getChildAt(1), 1, 1);
		assertEquals(Goodslist_Activity.class.getName(), started(a));
		// The expected keyword is read from the adapter's map item, so the check does not depend
		// on the order of the history.
		assertEquals(((Map<?, ?>) history.getItemAtPosition(1)).get("serchhos_text"), prefs("Productbykeywords").getString("key", null));
		// Clean empties the history on screen and all of the SERCHHIS prefs.
		a.findViewById(R.id.clean_button).performClick();
		assertEquals("当前无查找历史记录", MainActivityTest.text(a, R.id.serch_text));
		assertEquals(View.GONE, history.getVisibility());
		assertTrue(prefs(Config.SERCHHIS).getAll().isEmpty());
		// Cancel leaves search mode: layout1 comes back and layout2 is hidden.
		a.findViewById(R.id.homepagecancelbtn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.homepagelin_layout1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.homepagelin_layout2).getVisibility());
	}
}
