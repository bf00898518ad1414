/*
 * Walks the tabbed after-sale screens. Repair_Activity is a TabActivity whose current activity
 * lists returnable orders, a row's button opens that order's items, and an item's button opens the
 * application form. The test ships one of two orders so only that one is listed, submits a return
 * for its first item, and hands the form's result back to the item list. It then checks the item's
 * new state, and on the second tab the record's order number, date, status and reason.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

import host.Server;

/** The older after-sale screens: returnable orders, an order's items, the item's application, the records. */
@RunWith(RobolectricTestRunner.class)
public class Repair_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void returnFromAnOrdersItemsThenRecords() throws Exception {
		Server.login("13900013103", "abc123");
		// Only this order is shipped; the order made two lines below stays unshipped, so the list
		// must leave it out.
		String sn = Server.order("12-2;13-1", 2);
		Server.server.shop.ship(sn);
		Server.order("15-1");
		// The tab's list lives in its current child activity, so views are found through
		// getCurrentActivity.
		TabActivity tabs = (TabActivity) RepairActivityTest.settle(Robolectric.buildActivity(Repair_Activity.class).setup().windowFocusChanged(true).get(), 1500);
		// only the shipped order can go back
		ListView orders = (ListView) tabs.getCurrentActivity().findViewById(R.id.xListView);
		// Count minus 2 drops the header and footer, leaving the one shipped order.
		assertEquals(1, orders.getCount() - 2);
		assertEquals("订单编号：" + sn, text(RepairActivityTest.shown(orders, 1), R.id.indentlistbianhao_text1));
		RepairActivityTest.shown(orders, 1).findViewById(R.id.indentlist_button1).performClick();
		// The row's button starts the item list; settle returns the activity now in front.
		Activity order = RepairActivityTest.settle(tabs, 1500);
		ListView items = (ListView) order.findViewById(R.id.repairmessage_list);
		// This list has no header or footer: its count is the order's two goods.
		assertEquals(2, items.getCount());
		assertEquals("编号：G0012", text(items.getChildAt(0), R.id.repairmessgaelist_bianhao));
		items.getChildAt(0).findViewById(R.id.repair_button).performClick();
		Activity form = RepairActivityTest.settle(order, 500);

		// the row's price and shipped count come over as numbers
		assertEquals("￥19.90", text(form.getWindow().getDecorView(), R.id.repairsubmitmoney_text));
		form.findViewById(R.id.repairsubmitadd_imagebtn).performClick();
		// The count starts at 1 and one add makes 2, so the price becomes 2 × 19.90 = 39.8. The
		// first text keeps two decimals; the recomputed one does not.
		assertEquals("￥39.8", text(form.getWindow().getDecorView(), R.id.repairsubmitmoney_text));
		form.findViewById(R.id.repairsubmitadd_imagebtn).performClick();
		// Two were shipped, so a third is refused with the cap toast; the cut below brings the
		// count back to 1.
		assertEquals("退换货最大数量为2", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.repairsubmitcut_imagebtn).performClick();
		// the payment isn't known here, so a return asks for no refund account
		form.findViewById(R.id.repairsubmit_lin2).performClick();
		// The refund block stays GONE, unlike on the RepairActivity form for a cash order.
		assertEquals(View.GONE, form.findViewById(R.id.repairmessage_rel).getVisibility());
		EditText reason = (EditText) form.findViewById(R.id.repair2reason_edit);
		form.findViewById(R.id.repair2rubit_btn).performClick();
		// An empty reason is caught on the field with setError before any submit.
		assertEquals("退换货的理由不能为空", reason.getError().toString());
		reason.setText("少发了一罐");
		form.findViewById(R.id.repair2rubit_btn).performClick();
		RepairActivityTest.settle(form, 1000);
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());

		// The form's own result code is handed back, so the item list reacts as it would in the
		// app.
		shadowOf(order).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
		RepairActivityTest.settle(order, 1500);
		assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.repair_button).getVisibility());
		// The applied item loses its button and shows 已申请, while the order's other item can still
		// be returned.
		assertEquals("已申请", text(items.getChildAt(0), R.id.repairstate_text));
		assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.repair_button).getVisibility());

		// The second tab button swaps the tab's current activity to the records list, read again
		// through getCurrentActivity.
		tabs.findViewById(R.id.productmes_button2).performClick();
		RepairActivityTest.settle(tabs, 1500);
		ListView records = (ListView) tabs.getCurrentActivity().findViewById(R.id.xListView);
		assertEquals(1, records.getCount() - 2);
		View record = RepairActivityTest.shown(records, 1);
		assertEquals(sn, text(record, R.id.ordersn_text));
		// The record carries today's date as yyyy-MM-dd, formatted in the test's default time
		// zone, since the return was made during this run.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(record, R.id.timerepair_text));
		assertEquals("(等待处理)", text(record, R.id.status_text));
		assertEquals("少发了一罐", text(record, R.id.reasonrepair_text));
	}

	/**
	 * Reads a TextView's text as a String, looked up within the given view.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
