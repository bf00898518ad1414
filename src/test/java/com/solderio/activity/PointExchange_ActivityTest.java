/*
 * Tests the points tab of the orders screen, opened with PayStatus 7 through
 * MyIndent_ActivityTest.open. One order is placed and shipped, and a second is left unpaid. The
 * unpaid row shows a waiting text and no claim button. The shipped row shows its points, and its
 * claim goes through only after the confirmation dialog's positive button. The member's mp on the
 * server then holds the points. The activity that settle returns is again the orders screen, where
 * the shipped row shows done and hides the button.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;

import host.AppHost;
import host.Server;

/** The points tab: a shipped order's points are claimed once, after the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PointExchange_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void shippedOrderPointsClaimed() throws Exception {
		Server.login("13900012003", "abc123");
		Server.server.shop.ship(Server.order("1-1", 2));
		Server.order("2-1");
		MyIndent_Activity indent = MyIndent_ActivityTest.open(7);
		PointExchange_Activity points = (PointExchange_Activity) indent.getCurrentActivity();
		ListView list = (ListView) points.findViewById(R.id.xdelListView);
		// Rows run newest first after the header, so position 1 is the unpaid order and position 2
		// the shipped one.
		assertEquals(2, list.getCount() - 2);
		View unpaid = list.getAdapter().getView(1, null, list);
		assertEquals("等待付款/待确认", MyIndent_ActivityTest.text(unpaid, R.id.pointexchangeok));
		assertEquals(View.GONE, unpaid.findViewById(R.id.pointexchange_pointbtn).getVisibility());
		View shipped = list.getAdapter().getView(2, null, list);
		assertEquals("198积分", MyIndent_ActivityTest.text(shipped, R.id.pointexchange_point));
		// a new row's delete hands the screen that row
		shipped.findViewById(R.id.holder).performClick();
		// After the delete tap, bianhao on the screen is empty.
		assertEquals("", points.bianhao);

		shipped.findViewById(R.id.pointexchange_pointbtn).performClick();
		// The claim button only opens a dialog. Its positive button sends the claim.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		Activity next = AppHost.settle(indent, 1500);
		assertEquals("领取积分成功！", ShadowToast.getTextOfLatestToast());
		JSONObject member = new JSONObject(Server.call("getMemberInfoByID", Config.userid)).getJSONObject("data").getJSONObject("member");
		// mp on the server equals the 198 points the row showed.
		assertEquals("198", member.getString("mp"));
		// the points tab again, the order done
		assertEquals(MyIndent_Activity.class, next.getClass());
		points = (PointExchange_Activity) ((MyIndent_Activity) next).getCurrentActivity();
		list = (ListView) points.findViewById(R.id.xdelListView);
		shipped = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.pointexchangeok).getVisibility());
		assertEquals(View.GONE, shipped.findViewById(R.id.pointexchange_pointbtn).getVisibility());
	}
}
