/*
 * Opens the order detail for a shipped order and for one not yet shipped, then follows its
 * shipment button to the logistics screen. The order ids come from the member's order list, read
 * newest first: index 1 is the earlier, shipped order and index 0 the later one.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The order detail's 查看物流: the carrier, the waybill and its log once shipped, else no information. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/**
	 * Stores the id where the detail reads it, then opens and settles the detail. It presses the
	 * shipment button and returns the screen the press settles to.
	 */
	static Activity logistics(String orderId) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("Order_id", 0).edit().putString("key", orderId).commit();
		Activity detail = Robolectric.buildActivity(IndentMessage_Activity.class).setup().get();
		AppHost.settle(detail, 1000);
		detail.findViewById(R.id.indmesship_btn).performClick();
		return AppHost.settle(detail, 1000);
	}

	@Test
	public void shippedOrderOrNoInformation() throws Exception {
		Server.login("13900012005", "abc123");
		String sn = Server.order("1-1", 2);
		Server.server.shop.ship(sn);
		Server.order("2-1");
		Activity shipped = logistics(MyIndent_ActivityTest.orders().getJSONObject(1).getString("order_id"));
		assertEquals(LogisticsActivity.class, shipped.getClass());
		View screen = shipped.getWindow().getDecorView();
		assertEquals("申通快递", MyIndent_ActivityTest.text(screen, R.id.logisticsname_text));
		// The waybill is the order number with its first two characters replaced by 3.
		assertEquals("运单编号：3" + sn.substring(2), MyIndent_ActivityTest.text(screen, R.id.logisticssn_text));
		assertEquals(2, ((ListView) shipped.findViewById(R.id.logistics_list)).getCount());

		Activity waiting = logistics(MyIndent_ActivityTest.orders().getJSONObject(0).getString("order_id"));
		// For an unshipped order, the no-information view replaces the list.
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.logisticsnoship).getVisibility());
		assertEquals(View.GONE, waiting.findViewById(R.id.logistics_list).getVisibility());
	}
}
