/*
 * Reaches the multi-goods list the way the app does: the scanner's manual input searches a code,
 * and the Intent it starts is used to build ScanProductListsActivity. The test then checks the two
 * goods rows and that a row starts a product with its Goods_id. It also checks that the search box
 * refuses an empty word and saves a typed one under Productbykeywords before starting
 * Goodslist_Activity, and that after pause and resume the history offers the word again.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;

import host.Server;

/** A code that several goods carry: their list, a row's product, and the list's search with its history. */
@RunWith(RobolectricTestRunner.class)
public class ScanProductListsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void rowsOpenTheirGoodsAndSearchAndHistoryOpenTheGoodsList() throws Exception {
		// Robolectric's MediaPlayer shadow needs info for each data source; this provider returns
		// empty info for any source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		scanner.findViewById(R.id.manualinput_btn).performClick();
		((EditText) scanner.findViewById(R.id.scansn_edit)).setText("6901234500073");
		scanner.findViewById(R.id.manualinputsnserch_btn).performClick();
		// Runs the looper long enough for the code lookup to answer.
		MainActivityTest.idle(1000);
		Intent found = shadowOf(scanner).getNextStartedActivity();
		assertEquals(ScanProductListsActivity.class.getName(), found.getComponent().getClassName());
		// The list is built from the Intent the scanner started, so it gets the same extras the
		// app would pass.
		ActivityController<ScanProductListsActivity> c = Robolectric.buildActivity(ScanProductListsActivity.class, found).setup();
		ScanProductListsActivity list = c.get();
		ListView rows = (ListView) list.findViewById(R.id.scanproductlists_list);
		assertEquals(Arrays.asList("小树苗纸尿裤L码54片", "小树苗拉拉裤XL码42片（预售）"),
				MainActivityTest.texts(rows, R.id.goodslist_text1, new ArrayList<String>()));
		// Position 1 is the second row, whose goods id is 8.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals("8", shadowOf(list).getNextStartedActivity().getStringExtra("Goods_id"));

		list.findViewById(R.id.scantitle_rel1).performClick();
		EditText search = (EditText) list.findViewById(R.id.homepageedit);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty search box gives the prompt toast, leading space included.
		assertEquals(" 请输入要查询的关键字", ShadowToast.getTextOfLatestToast());
		search.setText("纸尿裤");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Goodslist_Activity.class.getName(), MainActivityTest.started(list));
		// The word is stored under key in the Productbykeywords prefs when the goods list starts.
		assertEquals("纸尿裤", MainActivityTest.prefs("Productbykeywords").getString("key", null));
		// back from the goods list: the history holds the word, a row searches it again
		c.pause().resume();
		// Lets the history reload from pause and resume finish.
		MainActivityTest.idle(100);
		// The prefs are cleared after the history is shown, so the check below proves the row
		// click writes the word back itself.
		MainActivityTest.prefs("Productbykeywords").edit().clear().commit();
		ListView history = (ListView) list.findViewById(R.id.serchhos_list);
		// One row: the single word searched.
		assertEquals(1, history.getCount());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals(Goodslist_Activity.class.getName(), MainActivityTest.started(list));
		assertEquals("纸尿裤", MainActivityTest.prefs("Productbykeywords").getString("key", null));
	}
}
