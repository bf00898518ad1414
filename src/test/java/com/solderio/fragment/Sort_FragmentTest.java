/*
 * Tests the categories tab opened through tab(), which opens MainActivity, clicks radiom_button1
 * and idles 1.5 s for the category lists to arrive. The first test checks the top categories and
 * the children of the first and second of them, and that a child opens Goodslist_Activity for its
 * own id. The second checks that search needs a keyword, searches every category and keeps a
 * history that can search again.
 */
package com.solderio.fragment;

import static com.solderio.activity.Goodslist_ActivityTest.names;
import static com.solderio.activity.Goodslist_ActivityTest.view;
import static com.solderio.activity.MainActivityTest.idle;
import static com.solderio.activity.MainActivityTest.open;
import static com.solderio.activity.MainActivityTest.prefs;
import static com.solderio.activity.MainActivityTest.started;
import static com.solderio.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.Goodslist_Activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MainActivityTest;

import host.AppHost;
import host.Server;

/** The categories tab: top categories, their children, a child's goods, and the search. */
@RunWith(RobolectricTestRunner.class)
public class Sort_FragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void before() {
		MainActivityTest.reset();
	}

	private static ActivityController<MainActivity> tab() throws Exception {
		ActivityController<MainActivity> c = open();
		c.get().findViewById(R.id.radiom_button1).performClick();
		idle(1500);
		return c;
	}

	private static String text(ListView list, int position, int id) {
		// Builds a fresh row from the adapter, so the position does not have to be on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void topCategoriesTheirChildrenAndAChildsGoods() throws Exception {
		MainActivity a = tab().get();
		ListView top = (ListView) a.findViewById(R.id.sort_list);
		View right = a.findViewById(R.id.sortright_rel);
		// The test server has three top categories.
		assertEquals(3, top.getCount());
		assertEquals("纸尿裤", text(top, 1, R.id.sortlist_text));
		// the first one's children are drawn at once: a title each, their own children as buttons
		assertEquals(List.of("1段奶粉", "孕妇奶粉"), texts(right, R.id.sortr_text1, new ArrayList<String>()));
		assertEquals(List.of("2段奶粉", "中老年奶粉"), texts(right, R.id.sortr_text2, new ArrayList<String>()));
		// Picks the second top category; the right side is redrawn during the wait.
		top.performItemClick(top.getAdapter().getView(1, null, top), 1, 0);
		idle(1500);
		assertEquals(List.of("新生儿", "加大号"), texts(right, R.id.sortr_text1, new ArrayList<String>()));
		// view finds the view under right whose text is the one given.
		view(right, "加大号").performClick();
		Activity goods = AppHost.settle(a, 1500);
		assertEquals(Goodslist_Activity.class, goods.getClass());
		// The child's id, 210 here, is passed through ParenttypeId prefs, and the list holds that
		// child's one goods item.
		assertEquals("210", prefs("ParenttypeId").getString("key", null));
		assertEquals(List.of("小树苗拉拉裤XL码42片（预售）"), names(goods));
	}

	@Test
	public void searchWantsAKeywordKeepsItAndOpensItsGoods() throws Exception {
		ActivityController<MainActivity> c = tab();
		MainActivity a = c.get();
		a.findViewById(R.id.sorttiltle_rel).performClick();
		EditText edit = (EditText) a.findViewById(R.id.sortedit);
		// IME_ACTION_SEARCH is what the keyboard's search key sends.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(" 请输入要查询的关键字", ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
		edit.setText("乐童");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Goodslist_Activity.class.getName(), started(a));
		assertEquals("乐童", prefs("Productbykeywords").getString("key", null));
		// a search looks in every category
		assertEquals("0", prefs("ParenttypeId").getString("key", null));
		// back on the tab, the keyword is in the history, and a tap there searches it again
		c.pause().resume();
		ListView history = (ListView) a.findViewById(R.id.serchhos_list);
		assertEquals(1, history.getCount());
		assertEquals("乐童", text(history, 0, R.id.serchhos_text));
		// Blanking the keyword first means the next assertion can only pass if the history tap
		// writes it again.
		prefs("Productbykeywords").edit().putString("key", "").commit();
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals(Goodslist_Activity.class.getName(), started(a));
		assertEquals("乐童", prefs("Productbykeywords").getString("key", null));
	}
}
