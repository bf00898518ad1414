/*
 * Tests the return-progress screen, opened with the order id in the oderid extra and then settled.
 * One order is placed and shipped and a second is placed after it. A return for the first item of
 * the shipped order is then filed through addReturnsOrderWithBrandCard. For that order the screen
 * shows count 1, the reason and two log rows. For the other order it shows a toast, closes its
 * loading dialog and leaves the list without an adapter.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;

import host.AppHost;
import host.Server;

/** A return's progress: how many and why, then the order's log; an order with no return says so. */
@RunWith(RobolectricTestRunner.class)
public class PlanSerchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	static Activity open(String orderId) throws Exception {
		Intent intent = new Intent().putExtra("oderid", orderId);
		return AppHost.settle(Robolectric.buildActivity(PlanSerchActivity.class, intent).setup().get(), 1500);
	}

	@Test
	public void returnCountReasonAndLog() throws Exception {
		Server.login("13900012006", "abc123");
		String sn = Server.order("1-2", 2);
		Server.server.shop.ship(sn);
		Server.order("2-1");
		// Index 1 is the shipped order, because orders come newest first and the other was placed
		// after it.
		JSONObject order = MyIndent_ActivityTest.orders().getJSONObject(1);
		String item = order.getJSONArray("orderItems").getJSONObject(0).getString("sn");
		Server.call("addReturnsOrderWithBrandCard", Config.userid, sn, item, "尺码不合适", 1, 1, "", "", "");
		Activity plan = open(order.getString("order_id"));
		assertEquals("1", MyIndent_ActivityTest.text(plan.getWindow().getDecorView(), R.id.planserchcount_text));
		assertEquals("尺码不合适", MyIndent_ActivityTest.text(plan.getWindow().getDecorView(), R.id.planserchreason_text));
		// submitted, then the return asked for
		assertEquals(2, ((ListView) plan.findViewById(R.id.planserch_listview)).getCount());

		// Index 0 is the later order, which has no return filed.
		plan = open(MyIndent_ActivityTest.orders().getJSONObject(0).getString("order_id"));
		assertEquals("该订单没有退换货申请", ShadowToast.getTextOfLatestToast());
		// and its loading dialog is closed
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) plan.findViewById(R.id.planserch_listview)).getAdapter());
	}
}
