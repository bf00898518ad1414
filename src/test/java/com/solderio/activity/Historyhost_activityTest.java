/*
 * Places seven orders for one member, one on goods 1 and six on goods 2, and pages through the
 * recent purchase history inside its host screen. It then switches the host to the list of orders
 * older than three months. Each list holds two rows beyond the orders, the last being the footer
 * that loads the next page.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The purchase history: the last three months six a page, and before them. */
@RunWith(RobolectricTestRunner.class)
public class Historyhost_activityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void recentPagedOlderApart() throws Exception {
		Server.login("13900012004", "abc123");
		String oldest = Server.order("1-1");
		for (int i = 0; i < 6; i++) {
			Server.order("2-1");
		}
		Historyhost_activity host = Robolectric.buildActivity(Historyhost_activity.class).setup().get();
		AppHost.settle(host, 1500);
		History_Activity recent = (History_Activity) host.getCurrentActivity();
		ListView list = (ListView) recent.findViewById(R.id.hitory_xlistview);
		// The first page holds six of the seven orders, once the two extra rows are subtracted.
		assertEquals(6, list.getCount() - 2);
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		AppHost.settle(host, 1000);
		assertEquals(7, list.getCount() - 2);
		// With seven orders the list has nine rows: an extra row at position 0, the orders at 1 to
		// 7 and the footer at 8. Position 7 holds the order placed first.
		View row = list.getAdapter().getView(7, null, list);
		assertEquals(oldest, MyIndent_ActivityTest.text(row, R.id.hislistorder_text));
		assertEquals("￥208.00", MyIndent_ActivityTest.text(row, R.id.hislistprice_text));
		assertEquals("等待付款", MyIndent_ActivityTest.text(row, R.id.hisliststatus_text));
		// With all seven orders shown, another footer click answers with the all-loaded toast.
		footer.performClick();
		assertEquals("已全部加载！", ShadowToast.getTextOfLatestToast());

		// orders of today are not older than three months
		host.findViewById(R.id.productmes_button2).performClick();
		AppHost.settle(host, 1500);
		History_Activity older = (History_Activity) host.getCurrentActivity();
		assertNotSame(recent, older);
		assertEquals("您没有三个月之前的历史记录！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) older.findViewById(R.id.hitory_xlistview)).getCount() - 2);
	}
}
