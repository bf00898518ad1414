/*
 * Tests the filter screen, seeded through the same preference stores the list screens use: a
 * category id or a keyword in ParenttypeString, and sort 6. The pick helper opens a row's option
 * dialog, records every option offered, and taps the one named. The category test checks the rows
 * offered, the stored filter path, the filtered list tab and the waterfall tab. The keyword test
 * gets only a price row and checks that the list's sort buttons reorder the filtered goods.
 */
package com.solderio.activity;

import static com.solderio.activity.Goodslist_ActivityTest.names;
import static com.solderio.activity.Goodslist_ActivityTest.view;
import static com.solderio.activity.MainActivityTest.prefs;
import static com.solderio.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The filter: options from the shop for a category or a keyword, and the filtered goods. */
@RunWith(RobolectricTestRunner.class)
public class Filter_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before the tests in this class, so the server is up before any screen loads.
		Server.start();
	}

	/** The filter screen for what the list screen shows: a category's id or a keyword. */
	private static Activity filter(String shown) throws Exception {
		// The prefs and texts helpers come from MainActivityTest, and view and names from
		// Goodslist_ActivityTest.
		prefs("ParenttypeString").edit().putString("key", shown).commit();
		prefs("Productbykeywords").edit().putInt("sort", 6).commit();
		// The longer settle lets the screen load its options from the server.
		return AppHost.settle(Robolectric.buildActivity(Filter_Activity.class).setup().get(), 1500);
	}

	/** The rows' names, or with a row's name the options it offers after picking the one named. */
	private static List<String> pick(Activity filter, String row, String option) throws Exception {
		((View) view(filter.findViewById(R.id.filter_listview), row).getParent()).performClick();
		// The latest alert dialog is the one the row click just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		List<String> offered = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			offered.add(items.getItemAtPosition(i).toString());
		}
		// The option must be among those offered, otherwise indexOf gives -1. The item click is
		// made with a null view.
		items.performItemClick(null, offered.indexOf(option), 0);
		AppHost.settle(filter, 1000);
		return offered;
	}

	@Test
	public void categoryBrandAndPropertyGiveTheFilteredListAndWaterfall() throws Exception {
		Activity filter = filter("100");
		assertEquals(Arrays.asList("品牌", "产地", "段位"), texts(filter.findViewById(R.id.filter_listview), R.id.filitername_text,
				new ArrayList<String>()));
		assertEquals(Arrays.asList("优贝", "宝宜"), pick(filter, "品牌", "宝宜"));
		assertEquals(Arrays.asList("1段", "2段", "孕妇", "中老年"), pick(filter, "段位", "1段"));
		// view asserts that the chosen brand now shows in the filter rows.
		view(filter.findViewById(R.id.filter_listview), "宝宜");
		filter.findViewById(R.id.pagebutton).performClick();
		// The confirm button stores the filter as a path in Filter before the list screen opens.
		assertEquals("/search-cat-100-brand-2-prop1-0.html", prefs("Filter").getString("key", null));
		Activity goods = AppHost.settle(filter, 1500);
		// The list screen is an ActivityGroup whose current tab is the filtered-list activity.
		assertEquals(Listfilter_Activity.class, ((ActivityGroup) goods).getCurrentActivity().getClass());
		assertEquals(List.of("宝宜婴儿奶粉1段800g"), names(goods));
		goods.findViewById(R.id.pageimagebutton2).performClick();
		// Advances the main looper by 600 ms so that delayed work posted by the flip runs before
		// the settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Activity fall = AppHost.settle(goods, 1500);
		Activity tab = ((ActivityGroup) fall).getCurrentActivity();
		// The waterfall screen's tab shows the same single filtered goods, read from its columns.
		assertEquals(Waterfull_Activitygoodsfilter.class, tab.getClass());
		assertEquals(List.of("宝宜婴儿奶粉1段800g"), texts(tab.findViewById(R.id.mianContainer), R.id.waterfullname_text,
				new ArrayList<String>()));
	}

	@Test
	public void keywordOffersPricesAndTheListSortsThem() throws Exception {
		// one brand only: nothing to pick there
		Activity filter = filter("乐童");
		assertEquals(List.of("价格"), texts(filter.findViewById(R.id.filter_listview), R.id.filitername_text,
				new ArrayList<String>()));
		// The price row offers four ranges; the one picked filters the keyword's goods.
		assertEquals(4, pick(filter, "价格", "50-100元").size());
		filter.findViewById(R.id.pagebutton).performClick();
		Activity goods = AppHost.settle(filter, 1500);
		assertEquals(List.of("乐童木质积木100粒", "乐童大颗粒积木50粒"), names(goods));
		// The first price tap leaves this order, and the second tap reverses it.
		goods.findViewById(R.id.goodlist_button2).performClick();
		AppHost.settle(goods, 1000);
		assertEquals(List.of("乐童木质积木100粒", "乐童大颗粒积木50粒"), names(goods));
		goods.findViewById(R.id.goodlist_button4).performClick();
		AppHost.settle(goods, 1000);
		assertEquals(List.of("乐童大颗粒积木50粒", "乐童木质积木100粒"), names(goods));
	}
}
