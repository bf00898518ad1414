/*
 * Drives a return application through the screens. The test logs a member in, makes a cash order
 * through the server, ships it, opens RepairActivity and clicks the first item's apply button to
 * reach the form. On the form it checks the quantity cap, the price following the quantity, the
 * reason length check and the refund account fields, and that a submit finishes with result code
 * 5. That result is handed back to RepairActivity, whose list then shows the item as partly
 * returned.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;

import host.Server;

/** A return applied for from an after-sale order's item, paid cash on delivery, as the form checks it. */
@RunWith(RobolectricTestRunner.class)
public class RepairMessage_Activity2Test {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void partialReturnOfCashOnDeliveryOrder() throws Exception {
		Server.login("13900013102", "abc123");
		// an Alipay order first, which gives the member an address
		Server.order("20-1");
		// Login leaves the member id in Config.userid as a string; the server calls below take it
		// as a Long.
		Long id = Long.valueOf(Config.userid);
		// Reads the addr_id of the first entry in the consignee list that the earlier order
		// created.
		String addr = new JSONObject(Server.call("getConsigneeInfoByUserID", id)).getJSONArray("data").getJSONObject(0).getString("addr_id");
		// cash on delivery (payment 2)
		String reply = Server.call("addNewOrderByUserIdWithCouponAndOS", id, "15-3;20-1", addr, 2, 2, 0, "", "", "android");
		// The reply's data.orderno names the new order. Shipping it puts the order into the
		// after-sale list, which shows shipped orders only.
		Server.server.shop.ship(new JSONObject(reply).getJSONObject("data").getString("orderno"));
		// settle waits for the list's load and a frame, so the rows are laid out before they are
		// read.
		Activity repair = RepairActivityTest.settle(Robolectric.buildActivity(RepairActivity.class).setup().windowFocusChanged(true).get(), 1500);
		ListView list = (ListView) repair.findViewById(R.id.repairactivity_xListView);
		// Position 0 is the header, so position 1 is the first order row: here it is the only
		// shipped order of this member.
		LinearLayout items = (LinearLayout) RepairActivityTest.shown(list, 1).findViewById(R.id.repairchild_grid);
		// Child 0 of the item grid is the item with three shipped, as the cap of 3 below shows.
		items.getChildAt(0).findViewById(R.id.repairchildbtn).performClick();
		// The apply button starts the form; settle returns the activity now in front, which is the
		// form.
		Activity form = RepairActivityTest.settle(repair, 500);

		// three were shipped: a fourth is refused, and the price follows the quantity
		form.findViewById(R.id.repairsubmitadd_imagebtn).performClick();
		form.findViewById(R.id.repairsubmitadd_imagebtn).performClick();
		form.findViewById(R.id.repairsubmitadd_imagebtn).performClick();
		// The count starts at 1, so two clicks take it to 3 and the third is refused with the cap
		// toast.
		assertEquals("退换货最大数量为3", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.repairsubmitcut_imagebtn).performClick();
		assertEquals("2", text(form, R.id.repairsubmitcount_imagebtn));
		// The price is the unit price times the count: ￥58.0 at a count of 2 means 29.0 a unit.
		assertEquals("￥58.0", text(form, R.id.repairsubmitmoney_text));

		// a return paid on delivery asks for the refund account
		form.findViewById(R.id.repairsubmit_lin2).performClick();
		// The refund block shows because this order was paid on delivery.
		assertEquals(View.VISIBLE, form.findViewById(R.id.repairmessage_rel).getVisibility());
		EditText reason = (EditText) form.findViewById(R.id.repair2reason_edit);
		// Builds 201 copies of one character, one over the 200 limit, by replacing every NUL in a
		// char array of that length.
		reason.setText(new String(new char[201]).replace('\0', '长'));
		form.findViewById(R.id.repair2rubit_btn).performClick();
		// The length check reports through setError on the field, not through a toast.
		assertEquals("退换货理由不能超过200个字符", reason.getError().toString());
		reason.setText("罐子压瘪了");
		form.findViewById(R.id.repair2rubit_btn).performClick();
		// With a valid reason, the empty bank card, ID and name fields stop the submit with a
		// toast.
		assertEquals("请完善退款账户信息", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.repairmesbank_edt)).setText("6222020200001234567");
		((EditText) form.findViewById(R.id.repairmesid_edt)).setText("330106199001011234");
		((EditText) form.findViewById(R.id.repairmesname_edt)).setText("李四");
		form.findViewById(R.id.repair2rubit_btn).performClick();
		RepairActivityTest.settle(form, 1000);
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
		// The form finishes with result code 5, the code handed back to the list below.
		assertEquals(5, shadowOf(form).getResultCode());

		// back on the list, reloaded: the item shows its partial return and no apply button
		shadowOf(repair).receiveResult(form.getIntent(), 5, null);
		// The list reloads on that result; settle waits for the reload before the rows are read.
		RepairActivityTest.settle(repair, 1500);
		// The row is found again after the reload instead of reusing the view read before it.
		items = (LinearLayout) RepairActivityTest.shown(list, 1).findViewById(R.id.repairchild_grid);
		assertEquals("部分申请退货", text(items.getChildAt(0), R.id.repairchildok_text));
		assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.repairin_lin).getVisibility());
		// Only the returned item loses its apply area; the order's second item keeps its button.
		assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.repairchildbtn).getVisibility());
	}

	/**
	 * Reads a TextView's text as a String, looked up from the activity.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The same read, looked up within a row view.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
