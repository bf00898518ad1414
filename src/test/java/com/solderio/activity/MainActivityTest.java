/*
 * Starts the main screen as a later run of the app would, and checks the tab bar, the cart badge
 * and how a stale token or an unknown member is handled. Before every test, reset() clears the
 * statics that earlier tests in the same JVM left behind. open() marks the guide as seen, builds
 * the screen with window focus and waits for its answers. The static helpers are reused by the tab
 * tests in this package.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.fragment.Account_Message_Fragment;
import com.solderio.fragment.Car_Fragment;
import com.solderio.fragment.Homepage_Fragment;
import com.solderio.fragment.More_Fragment;
import com.solderio.fragment.Sort_Fragment;
import com.solderio.tool.Config;
import com.umeng.update.UmengUpdateAgent;

import host.AppHost;
import host.Server;

/** The tab bar, the cart badge and the token rules, from a start of the app; helpers for the tab tests. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void before() {
		reset();
	}

	/** What earlier tests in this JVM left in the app's statics. */
	public static void reset() {
		Config.userid = "";
		Config.token = "";
		Config.firstIntoId = 0;
		MainActivity.ishownewversion = false;
		Homepage_Fragment.issrcoll = true;
		UmengUpdateAgent.setUpdateResponse(null);
	}

	/** A later start of the app (the guide was seen), settled on the home tab. */
	public static ActivityController<MainActivity> open() throws Exception {
		prefs("GuidView").edit().putBoolean("isguidview", false).commit();
		// Window focus is given after setup. The controller is returned so that callers can get()
		// the screen.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		idle(2000);
		return c;
	}

	/** Runs the main looper while the screens' threads answer. */
	public static void idle(long millis) throws Exception {
		// Uses the same loop as Intent_ActivityTest.idle: it idles the main looper every 50 ms
		// until the time runs out.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The class name of the activity the screen started last, or null. */
	public static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The texts of the views with this id under the view, in order. */
	public static List<String> texts(View view, int id, List<String> into) {
		// Walks the tree in pre-order: a view's own text comes before its children's, so texts
		// appear in tree order.
		if (view.getId() == id) {
			into.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), id, into);
		}
		return into;
	}

	static String cart(int goods, int num) {
		// Builds a one-goods local cart in the JSON that uploadLocalCart takes. For example,
		// cart(1, 2) gives [{"goodsID":1,"goodsNum":2,"goodsType":0,"cartID":-1}].
		return "[{\"goodsID\":" + goods + ",\"goodsNum\":" + num + ",\"goodsType\":0,\"cartID\":-1}]";
	}

	/**
	 * Lists the classes of the fragments currently visible in the activity's fragment manager, in
	 * the manager's order.
	 */
	private static List<Class<?>> shown(Activity a) {
		List<Class<?>> l = new ArrayList<Class<?>>();
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f.isVisible()) {
				l.add(f.getClass());
			}
		}
		return l;
	}

	@Test
	public void tabsShowTheirFragmentsBackGoesHomeAndTwoBacksLeave() throws Exception {
		Server.login("13900007001", "pw7001");
		MainActivity a = open().get();
		// Tabs and the fragment each must show alone are paired by index. The home tab comes last,
		// so the loop ends on home.
		int[] tabs = { R.id.radiom_button1, R.id.button0, R.id.radiom_button3, R.id.radiom_button4, R.id.radiom_button2 };
		Class<?>[] fragments = { Sort_Fragment.class, Car_Fragment.class, Account_Message_Fragment.class, More_Fragment.class,
				Homepage_Fragment.class };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			idle(800);
			// The fragment's name labels a failure, and the list must hold that fragment and no
			// other.
			assertEquals(fragments[i].getSimpleName(), List.of(fragments[i]), shown(a));
		}
		a.findViewById(R.id.radiom_button3).performClick();
		idle(500);
		// From the account tab, back returns to home instead of leaving.
		a.onBackPressed();
		idle(300);
		assertEquals(List.of(Homepage_Fragment.class), shown(a));
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		a.onBackPressed();
		// The second back starts an intent in the home category, leaving for the launcher.
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void cartBadgeCountsTheMembersItemsAndFollowsTheProductScreen() throws Exception {
		open();
		assertEquals("0", MainActivity.bv.getText().toString());
		String id = Server.login("13900007002", "pw7002");
		Server.call("uploadLocalCart", id, cart(1, 2));
		Server.call("uploadLocalCart", id, cart(5, 3));
		MainActivity a = open().get();
		// The badge counts quantities, not lines: 2 of goods 1 plus 3 of goods 5 gives 5.
		assertEquals("5", MainActivity.bv.getText().toString());
		// a goods of the home tab, put in the cart on its screen
		a.findViewById(R.id.homepage_lin3).performClick();
		a.findViewById(R.id.waterfullbox_image).performClick();
		Activity product = AppHost.settle(a, 2000);
		product.findViewById(R.id.button1).performClick();
		idle(1500);
		// Adding one on the product screen raises the static badge from 5 to 6 while the main
		// screen is behind it.
		assertEquals("6", MainActivity.bv.getText().toString());
		assertEquals(View.VISIBLE, MainActivity.bv.getVisibility());
	}

	@Test
	public void staleTokenIsRenewedAndInvalidLoginOpensLogin() throws Exception {
		String id = Server.login("13900007003", "pw7003");
		Server.call("uploadLocalCart", id, cart(4, 2));
		String old = Config.token;
		Server.server.shop.expire(id);
		// Opening with the expired token still loads the cart (badge 2) and replaces the token
		// both in Config and in the TOKEN preference.
		open();
		assertEquals("2", MainActivity.bv.getText().toString());
		assertNotEquals(old, Config.token);
		assertEquals(Config.token, prefs("TOKEN").getString("key", null));
		// a member the shop doesn't know
		prefs("UserId").edit().putString("key", "99999999").commit();
		MainActivity a = open().get();
		// An id the server does not know sends the user to the login screen and clears both the
		// stored and the static member id.
		assertEquals(Login_Activity.class.getName(), started(a));
		assertFalse(prefs("UserId").contains("key"));
		assertEquals("", Config.userid);
	}
}
