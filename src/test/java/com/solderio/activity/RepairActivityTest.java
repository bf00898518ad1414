package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The after-sale orders (type 11) of the account tab's returns row: shipped orders only, six a page. */
@RunWith(RobolectricTestRunner.class)
public class RepairActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** As AppHost.settle, then time for a frame, so that lists lay out what they were given. */
	static Activity settle(Activity activity, long millis) throws Exception {
		activity = AppHost.settle(activity, millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/** The view a list shows for the row at position (its header is position 0). */
	static View shown(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void shippedOrdersPageAndRefresh() throws Exception {
		Server.login("13900013101", "abc123");
		Server.server.shop.ship(Server.order("17-1;20-2", 2));
		for (int i = 0; i < 6; i++) {
			Server.server.shop.ship(Server.order("17-1", 2));
		}
		String unshipped = Server.order("20-1", 2);
		Activity activity = settle(Robolectric.buildActivity(RepairActivity.class).setup().windowFocusChanged(true).get(), 1500);
		ListView list = (ListView) activity.findViewById(R.id.repairactivity_xListView);
		// a header and a footer around the orders
		assertEquals(6, list.getCount() - 2);

		// the footer: 查看更多
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		settle(activity, 1000);
		assertEquals(7, list.getCount() - 2);
		// the oldest order, with its two items
		LinearLayout items = (LinearLayout) list.getAdapter().getView(7, null, list).findViewById(R.id.repairchild_grid);
		assertEquals(2, items.getChildCount());
		assertEquals("2", ((TextView) items.getChildAt(1).findViewById(R.id.repairchildcount_text)).getText().toString());
		footer.performClick();
		settle(activity, 1000);
		assertEquals("已全部加载！", ShadowToast.getTextOfLatestToast());

		// pulled down from the top, the list starts again from page 1 with what the shop has now
		Server.server.shop.ship(unshipped);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 510; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 510, 0));
		settle(activity, 1500);
		assertEquals(6, list.getCount() - 2);
		assertEquals(unshipped, ((TextView) shown(list, 1).findViewById(R.id.repairordersn_text)).getText().toString());
	}
}
