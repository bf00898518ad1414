/*
 * Exercises the order form from three entry points: the main screen's cart checkout for a member
 * with a default address and points, the form opened directly with a located address outside the
 * local area, and a member whose token has gone stale. The static helpers open the last started
 * activity, read texts and row counts, and pump the main looper so that answers from the screens'
 * background threads reach their views. Other tests in the package reuse these helpers. A last
 * test covers the invoice screen's stored choice.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;

import host.Server;

/** The order form: its address (the default, or a located one), the delivery check, points, a coupon and the submit. */
@RunWith(RobolectricTestRunner.class)
public class Intent_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	static void idle(long millis) throws Exception {
		// Idles the main looper every 50 ms until the given time has passed, so callbacks posted
		// from other threads run. It waits a fixed time rather than for a condition, so an answer
		// arriving later than that is not seen.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity the screen started last, opened and settled. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
		// the activity started after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		idle(3000);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		idle(1000);
	}

	static int rows(Activity a, int id) {
		return ((ListView) a.findViewById(id)).getCount();
	}

	/** The form as the cart's checkout opens it for one goods. */
	static Activity form(String goods, String total) throws Exception {
		// Writes the goods and the total into the ProductList and TotalPrice preferences, each
		// under "key", where the checkout leaves them for the form.
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("ProductList", 0).edit().putString("key", goods).commit();
		app.getSharedPreferences("TotalPrice", 0).edit().putString("key", total).commit();
		Activity a = Robolectric.buildActivity(Intent_Activity.class).setup().get();
		idle(3000);
		return a;
	}

	static int orders() throws Exception {
		// Reads totalCount from the server's order list for whichever member Config.userid holds.
		return new JSONObject(Server.call("getOrderInfoByUserID", Config.userid, 10, 1, 10)).getJSONObject("data").getInt("totalCount");
	}

	@Test
	public void defaultAddressPointsCouponAndSubmit() throws Exception {
		String id = Server.login("13900009201", "pw9201");
		// 198 points from an earlier order, which also saved the default address
		Server.server.shop.ship(Server.order("1-1", 2));
		String order = new JSONObject(Server.call("getOrderInfoByUserID", id, 10, 1, 1)).getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("order_id");
		Server.call("thawOrder", order, id);
		// Puts one of goods 5 in the member's server cart; the form below totals it as ￥118.00.
		Server.call("uploadLocalCart", id, "[{\"goodsID\":5,\"goodsNum\":1,\"goodsType\":0,\"cartID\":-1}]");
		// Marks the guide as seen, so the main screen opens directly instead of the welcome pager.
		RuntimeEnvironment.getApplication().getSharedPreferences("GuidView", 0).edit().putBoolean("isguidview", false).commit();
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Goods_id", "car")).setup().get();
		idle(2000);
		main.findViewById(R.id.cartitle_btn).performClick();
		Activity form = next(main);
		assertEquals("张三", text(form, R.id.intenta_text_name));
		assertEquals("浙江省-杭州市-西湖区-文三小区-文三路1号", text(form, R.id.intenta_text_address));
		// in the local area: both payments, the local delivery
		assertEquals(2, rows(form, R.id.indentpay_listview));
		assertEquals(1, rows(form, R.id.indentpeisong_listview));
		assertEquals("￥118.00", text(form, R.id.intenta_text_money));

		click(form, R.id.intentjifen_btn);
		assertEquals("198", text(form, R.id.indentpoint_text));
		click(form, R.id.indentpoint_btn);
		assertEquals("请输入要使用的积分数", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.indentpoint_edit)).setText("500");
		click(form, R.id.indentpoint_btn);
		// 500 exceeds the 198 points available, so the entry is refused.
		assertEquals("使用的积分数不能大于总积分数", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.indentpoint_edit)).setText("50");
		click(form, R.id.indentpoint_btn);
		// 50 points take ￥5 off, turning ￥118.00 into ￥113.00, so ten points count as one yuan.
		assertEquals("￥113.00", text(form, R.id.intenta_text_money));
		// undone and used again
		click(form, R.id.indentpoint_btn);
		assertEquals("￥118.00", text(form, R.id.intenta_text_money));
		((TextView) form.findViewById(R.id.indentpoint_edit)).setText("50");
		click(form, R.id.indentpoint_btn);

		click(form, R.id.intentcoupon_btn);
		((TextView) form.findViewById(R.id.indentconpon_deit1)).setText("MMYX2014000000000010");
		idle(1000);
		assertEquals("10.00", text(form, R.id.indentcoupon_text));
		click(form, R.id.indentcoupon_btn);
		// The ￥10.00 coupon comes off the points-reduced total: 113 − 10 = 103.
		assertEquals("￥103.00", text(form, R.id.intenta_text_money));

		click(form, R.id.intenta_buttonok);
		Intent success = shadowOf(form).getNextStartedActivity();
		assertEquals(IntentSuccess_Activity.class.getName(), success.getComponent().getClassName());
		// The pay flag is true for this Alipay order, and the amount handed to the success screen
		// matches what the server stored.
		assertTrue(success.getBooleanExtra("pay", false));
		assertEquals("￥103.00", success.getStringExtra("TotalPrice"));
		JSONObject placed = new JSONObject(Server.call("getOrderInfoByUserID", id, 10, 1, 1)).getJSONObject("data").getJSONArray("result").getJSONObject(0);
		assertEquals("103.00", placed.getString("order_amount"));
		assertEquals("支付宝", placed.getString("payment_name"));
	}

	@Test
	public void locatedAddressOutOfTheLocalAreaLeavesAlipayAndExpress() throws Exception {
		Server.login("13900009202", "pw9202");
		// Opens the form directly for goods 1 at ￥198.00, with no address chosen yet.
		Activity form = form("1-1", "￥198.00");
		click(form, R.id.intenta_buttonok);
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		click(form, R.id.intenta_button);
		Activity set = next(form);
		click(set, R.id.setaddress_rel1);
		Activity gps = next(set);
		// the phone's fix, which its geocoder names
		Address at = new Address(Locale.CHINA);
		at.setAdminArea("江苏省");
		at.setLocality("南京市");
		at.setSubLocality("鼓楼区");
		at.setAddressLine(0, "江苏省南京市鼓楼区山西路8号");
		Geocoder geocoder = new Geocoder(gps);
		shadowOf(geocoder).setFromLocation(List.of(at));
		// AMapLocation takes the geocoder through a static setter. It is cleared once the location
		// has been handled, so later tests do not inherit it.
		AMapLocation.setGeocoder(geocoder);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(32.06);
		fix.setLongitude(118.78);
		fix.setTime(System.currentTimeMillis());
		// Feeds the location to the shadow LocationManager as a network-provider report; the
		// screen then shows the geocoded address line.
		shadowOf((LocationManager) gps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle(500);
		AMapLocation.setGeocoder(null);
		assertEquals("江苏省南京市鼓楼区山西路8号", text(gps, R.id.addressindent_text));
		((TextView) gps.findViewById(R.id.addressindent_phone)).setText("13900009202");
		((AddressIndent_activity) gps).save_address(null);
		idle(1000);
		// The phone alone is not enough: an empty name fails the 2-to-15-character rule, and the
		// error is shown on the name field.
		assertEquals("收货人名字长度需要控制在2到15位以内！", ((TextView) gps.findViewById(R.id.addressindent_edit_name)).getError().toString());
		((TextView) gps.findViewById(R.id.addressindent_edit_name)).setText("李四");
		((AddressIndent_activity) gps).save_address(null);
		idle(1500);
		assertTrue(gps.isFinishing());
		// A valid save finishes the screen with result code 2, the same code the invoice screen
		// returns.
		assertEquals(2, shadowOf(gps).getResultCode());

		// back on the form, which opens again with the located address
		shadowOf(form).receiveResult(new Intent(form, SetAddress.class), Activity.RESULT_CANCELED, null);
		Activity again = next(form);
		assertEquals("李四", text(again, R.id.intenta_text_name));
		assertEquals("当前地址只支持支付宝付款！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(again, R.id.indentpay_listview));
		assertEquals(1, rows(again, R.id.indentpeisong_listview));
		// Outside the local area only Alipay and one delivery remain, and the delivery adds
		// ￥10.00, so the total is 198 + 10 = 208.
		assertEquals("+￥10.00", text(again, R.id.intenta_text_shipmoney));
		assertEquals("￥208.00", text(again, R.id.intenta_text_money));
		// a coupon, then the delivery chosen again: the total keeps the coupon
		click(again, R.id.intentcoupon_btn);
		((TextView) again.findViewById(R.id.indentconpon_deit1)).setText("MMYX2014000000000020");
		idle(1000);
		click(again, R.id.indentcoupon_btn);
		// The ￥20.00 coupon takes the total from 208 to 188.
		assertEquals("￥188.00", text(again, R.id.intenta_text_money));
		ListView ship = (ListView) again.findViewById(R.id.indentpeisong_listview);
		// Choosing the delivery row again must recompute from the coupon-reduced total, leaving
		// ￥188.00.
		ship.performItemClick(ship.getAdapter().getView(0, null, ship), 0, 0);
		assertEquals("￥188.00", text(again, R.id.intenta_text_money));
	}

	@Test
	public void staleTokenReloadsTheAddressAndPlacesNoOrder() throws Exception {
		String id = Server.login("13900009203", "pw9203");
		// Gives the member a consignee on the server, then expires the token, so the form starts
		// with a stale token.
		Server.call("modifyConsignee2", Long.valueOf(id), "王五", "13900009203", "文三路3号", "10002", "0", 1);
		Server.server.shop.expire(id);
		Activity form = form("1-1", "￥198.00");
		idle(1500);
		// The extra wait lets the form reload after the stale token. The consignee then shows, and
		// the member still has no orders.
		assertEquals("王五", text(form, R.id.intenta_text_name));
		assertEquals(0, orders());
	}

	@Test
	public void billStoresTheInvoiceChoice() throws Exception {
		Bill_Activity bill = Robolectric.buildActivity(Bill_Activity.class).setup().get();
		// Picks the second choice of the head group and of the content group. ok_click then joins
		// the choices with '*' into the bill preference and returns result code 2.
		bill.findViewById(R.id.billhead_radiobutton2).performClick();
		bill.findViewById(R.id.billmes_radiobutton2).performClick();
		bill.ok_click(null);
		assertEquals("普通发票*单位*办公用品", RuntimeEnvironment.getApplication().getSharedPreferences("bill", 0).getString("key", null));
		assertEquals(2, shadowOf(bill).getResultCode());
	}
}
