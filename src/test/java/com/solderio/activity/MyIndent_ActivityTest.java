/*
 * Tests the orders screen, a tab host whose current tab follows the count stored in the PayStatus
 * preferences before the activity is built. open writes that value, builds the screen and settles
 * it. orders reads the member's orders straight from the server, so rows can be compared with
 * them. The tests place orders through Server, then check several things: paging in sixes through
 * the list footer, a pull-to-refresh reload, the order detail, cancelling with a length-checked
 * reason, the unpaid count in textViewcount, and a page fetched after the member's token is
 * expired.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;

import host.AppHost;
import host.Server;

/** My orders: the tab PayStatus picks, six orders a page, the unpaid badge, the detail, a cancel. */
@RunWith(RobolectricTestRunner.class)
public class MyIndent_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The orders screen as the account tab's rows open it: PayStatus first. */
	static MyIndent_Activity open(int payStatus) throws Exception {
		// commit writes synchronously, so the value is stored before the activity is built on the
		// next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("PayStatus", Context.MODE_PRIVATE).edit().putInt("count", payStatus).commit();
		MyIndent_Activity indent = Robolectric.buildActivity(MyIndent_Activity.class).setup().get();
		AppHost.settle(indent, 1500);
		return indent;
	}

	/** The member's orders, newest first. */
	static JSONArray orders() throws Exception {
		// Unwraps data.result. Each element is an order with fields such as order_id, sn, status
		// and orderItems.
		return new JSONObject(Server.call("getOrderInfoByUserID", Config.userid, 10, 1, 100)).getJSONObject("data").getJSONArray("result");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsPagesBadgeAndDetail() throws Exception {
		Server.login("13900012001", "abc123");
		for (int i = 0; i < 8; i++) {
			// Orders 0 and 1 are shipped, so six of the eight stay unpaid. That is the 6 the count
			// shows on every tab.
			String sn = Server.order((i % 2 + 1) + "-1", i < 2 ? 2 : 1);
			if (i < 2) {
				Server.server.shop.ship(sn);
			}
		}
		// 10 all, 0 unpaid, 7 points
		int[] payStatus = { 10, 0, 7 };
		// Each tab class sits at the same index as the count that opens it.
		Class<?>[] tabs = { AllIndent_Activity.class, NopayIndent_Activity.class, PointExchange_Activity.class };
		MyIndent_Activity all = null;
		// The loop runs from last to first so the screen left in all is index 0, the all-orders
		// tab the rest of the test uses.
		for (int i = 2; i >= 0; i--) {
			all = open(payStatus[i]);
			assertEquals(tabs[i], all.getCurrentActivity().getClass());
			assertEquals("6", all.textViewcount.getText().toString());
		}
		ListView list = (ListView) all.getCurrentActivity().findViewById(R.id.xdelListView);
		// a header and a footer around the orders
		assertEquals(6, list.getCount() - 2);
		// the footer: 查看更多
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// The footer loads the next page. With eight orders and six a page this adds two rows, and
		// a second click finds nothing left.
		footer.performClick();
		AppHost.settle(all, 1000);
		assertEquals(8, list.getCount() - 2);
		// Position 8 is the oldest order, one of the two shipped first, because the rows run
		// newest first after the header.
		assertEquals("已发货", text(list.getAdapter().getView(8, null, list), R.id.indentstatus_text));
		footer.performClick();
		assertEquals("已全部加载！", ShadowToast.getTextOfLatestToast());

		// pulled down from the top: page 1 again, with the order placed since
		String sn = Server.order("1-1");
		// Idling the main looper for 100 ms runs pending main-thread work before the gesture
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y=10, moves in ten 50-pixel steps from 60 to 510, and lifts at
		// 510. Every event carries the same time stamp.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 510; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 510, 0));
		AppHost.settle(all, 1500);
		// The reload goes back to page 1, so the count falls from 8 to 6. The order just placed
		// sits at position 1, right after the header.
		assertEquals(6, list.getCount() - 2);
		assertEquals(sn, text(list.getAdapter().getView(1, null, list), R.id.indentbianhao_text));

		// a row opens the detail of its order
		list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
		Activity detail = AppHost.settle(all, 1000);
		assertEquals(IndentMessage_Activity.class, detail.getClass());
		// The detail screen finds its order id under key in the Order_id preferences.
		assertEquals(orders().getJSONObject(5).getString("order_id"), detail.getSharedPreferences("Order_id", 0).getString("key", ""));
	}

	@Test
	public void cancelTakesAReasonAndTheBadgeFollows() throws Exception {
		Server.login("13900012002", "abc123");
		for (int i = 0; i < 3; i++) {
			Server.order("4-1");
		}
		// PayStatus 0 opens the unpaid tab, which holds the three orders just placed.
		MyIndent_Activity indent = open(0);
		ListView list = (ListView) indent.getCurrentActivity().findViewById(R.id.xdelListView);
		assertEquals(3, list.getCount() - 2);
		View row = list.getAdapter().getView(1, null, list);
		// The order's sn is read from the tag on the pay-style view, so the cancelled order can be
		// matched on the server afterwards.
		String sn = row.findViewById(R.id.nopayindentpaystyle_text).getTag().toString();
		row.findViewById(R.id.holder).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText reason = (EditText) dialog.findViewById(R.id.cancelreason_edit);
		// A new char array is filled with '\0', and each one is replaced. That gives 101 copies of
		// one character, one over the limit.
		reason.setText(new String(new char[101]).replace('\0', '太'));
		dialog.findViewById(R.id.custom_negativeButton).performClick();
		AppHost.settle(indent, 500);
		assertEquals("取消订单原因不能超过100字！", reason.getError().toString());
		// The refused reason keeps the dialog open, and the newest order still has status 0.
		assertTrue(dialog.isShowing());
		assertEquals("0", orders().getJSONObject(0).getString("status"));

		reason.setText("不想要了");
		dialog.findViewById(R.id.custom_negativeButton).performClick();
		AppHost.settle(indent, 1500);
		assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(sn, orders().getJSONObject(0).getString("sn"));
		// The same order now reads status 8. The list loses a row and the count falls from 3 to 2.
		assertEquals("8", orders().getJSONObject(0).getString("status"));
		assertEquals(2, list.getCount() - 2);
		assertEquals("2", indent.textViewcount.getText().toString());
	}

	@Test
	public void keyboardActionKeyInTheCancelReasonKeepsTheDialog() throws Exception {
		Server.login("13900012093", "abc123");
		Server.order("4-1");
		MyIndent_Activity indent = open(10);
		ListView list = (ListView) indent.getCurrentActivity().findViewById(R.id.xdelListView);
		list.getAdapter().getView(1, null, list).findViewById(R.id.holder).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cancelreason_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The done action from the keyboard leaves the dialog showing.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aPageLoadedWithAStaleTokenIsShown() throws Exception {
		Server.login("13900012094", "abc123");
		for (int i = 0; i < 8; i++) {
			Server.order("2-1");
		}
		MyIndent_Activity indent = open(0);
		ListView list = (ListView) indent.getCurrentActivity().findViewById(R.id.xdelListView);
		assertEquals(6, list.getCount() - 2);
		// The token is expired only after page 1 has loaded. The footer's next page must still
		// arrive, bringing the count to eight.
		Server.server.shop.expire(Config.userid);
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		AppHost.settle(indent, 2000);
		assertEquals(8, list.getCount() - 2);
	}
}
