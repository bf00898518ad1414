/*
 * Places a two-goods order and stores its server order id where the order form leaves it for the
 * success screen. It then follows 查看订单 to the order detail and checks the detail's fields. After
 * the test server ships the order, the detail's shipment button opens the logistics screen for the
 * same id. Screens are opened and settled through the helpers of the other tests in this package.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;

import host.Server;

/** The order detail from the success screen's 查看订单: number, status, goods, address, amount, and its shipment's log. */
@RunWith(RobolectricTestRunner.class)
public class IndentMessage_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void detailShowsTheOrderAndItsShipment() throws Exception {
		String id = Server.login("13900009401", "pw9401");
		String sn = Server.order("1-1;12-2", 2);
		// as the order form leaves it for the success screen
		String order = new JSONObject(Server.call("getOrderInfoByUserID", id, 10, 1, 1)).getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("order_id");
		RuntimeEnvironment.getApplication().getSharedPreferences("Order_id", 0).edit().putString("key", order).commit();
		Activity success = IntentSuccess_ActivityTest.success(false, "￥247.80");
		success.findViewById(R.id.look_button).performClick();
		Activity detail = Intent_ActivityTest.next(success);
		assertEquals("订单编号：" + sn, Intent_ActivityTest.text(detail, R.id.indentmesbianhao_text));
		assertEquals("订单状态：等待付款/待确认", Intent_ActivityTest.text(detail, R.id.indentmes_text1));
		assertEquals("订单金额：￥247.80", Intent_ActivityTest.text(detail, R.id.indentmescoupon3_text));
		assertEquals("支付方式：货到付款", Intent_ActivityTest.text(detail, R.id.indentmespaymode_text));
		// The order string names two goods separated by ';', and the list shows one row for each.
		assertEquals(2, ((ListView) detail.findViewById(R.id.indentmes_list)).getCount());
		assertEquals("收货人：张三", Intent_ActivityTest.text(detail, R.id.indentmes_text_name));
		assertEquals("地址：浙江省杭州市西湖区文三小区文三路1号", Intent_ActivityTest.text(detail, R.id.indentmes_text_address));

		Server.server.shop.ship(sn);
		detail.findViewById(R.id.indmesship_btn).performClick();
		// peek leaves the intent queued, so next() on the following line can still take it. The
		// extra carries the order id as a long.
		assertEquals(Long.parseLong(order), shadowOf(detail).peekNextStartedActivity().getLongExtra("order", 0));
		Activity logistics = Intent_ActivityTest.next(detail);
		// The waybill is the order number with its first two characters replaced by 3, so "20abc"
		// gives "3abc".
		assertEquals("运单编号：3" + sn.substring(2), Intent_ActivityTest.text(logistics, R.id.logisticssn_text));
		assertEquals(2, ((ListView) logistics.findViewById(R.id.logistics_list)).getCount());
	}
}
