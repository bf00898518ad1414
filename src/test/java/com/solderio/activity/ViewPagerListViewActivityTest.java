/*
 * Seeds the Productbykeywords and ParenttypeId prefs that the grid reads, opens
 * ViewPagerListViewActivity, and compares its first page with Goodslist_ActivityTest.page for the
 * same word and sort. Selecting the end of the grid makes it load the next page, and clicking the
 * new row starts Product_Activity with its Goods_id.
 */
package com.solderio.activity;

import static com.solderio.activity.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.GridView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The goods grid of the saved search. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerListViewActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void gridShowsTheSavedSearchPageByPageAndOpensAGoods() throws Exception {
		// cheapest first
		prefs("Productbykeywords").edit().putString("key", "乐童").putInt("sort", 2).commit();
		prefs("ParenttypeId").edit().putString("key", "0").commit();
		ViewPagerListViewActivity a = Robolectric.buildActivity(ViewPagerListViewActivity.class).setup().get();
		AppHost.settle(a, 1500);
		GridView grid = (GridView) a.findViewById(R.id.loaddatagridview);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Each grid item is a map; goodslist_text1 holds the goods name the row shows.
			shown.add((String) ((Map<String, Object>) grid.getItemAtPosition(i)).get("goodslist_text1"));
		}
		// The expected names are page 1 for the same word and sort.
		assertEquals(Goodslist_ActivityTest.page("乐童", 2, 1), shown);
		// at its end the grid asks for the next page
		grid.setSelection(9);
		AppHost.settle(a, 1000);
		// Selecting position 9 reached the end, and the next page added one row, making 11.
		assertEquals(11, grid.getCount());
		// Position 10 is the row the second page added; performItemClick is given no view.
		grid.performItemClick(null, 10, 0);
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(Product_Activity.class.getName(), product.getComponent().getClassName());
		assertEquals("18", product.getStringExtra("Goods_id"));
	}
}
