/*
 * Seeds a member's addresses straight through the server's consignee call, then drives the list
 * screen. The tests cover moving the default to another row, deleting through the confirmation
 * dialog, and picking an address from the order form's screen. The addresses helper reads the
 * server's list independently of the screen, so each screen action is also checked where it is
 * stored. Row helpers read labels by position in the ListView. A second test deletes an account's
 * only address and expects the empty-state text.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** The member's addresses: the default, a deletion after the confirmation, and one picked for the order form. */
@RunWith(RobolectricTestRunner.class)
public class Address_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before both tests, so the server is up before any login.
		Server.start();
	}

	static JSONArray addresses(String id) throws Exception {
		// Asks the server for the member's consignees and returns the data array, so assertions do
		// not depend on the screen.
		return new JSONObject(Server.call("getConsigneeInfoByUserID", Long.valueOf(id))).getJSONArray("data");
	}

	static String row(ListView list, int position, int id) {
		View view = list.getChildAt(position).findViewById(id);
		// A label that is GONE or INVISIBLE reads as "", so a hidden "default" marker compares
		// equal to an empty string.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
	}

	@Test
	public void makesOneDefaultDeletesOneAndPicksOneForTheOrder() throws Exception {
		String id = Server.login("13900011103", "abc123");
		// Only this first call passes 1 as the last argument, and row 0 is the one labelled as the
		// default at the start.
		Server.call("modifyConsignee2", Long.valueOf(id), "张三", "13900000001", "文三路1号", "10001", "0", 1);
		Server.call("modifyConsignee2", Long.valueOf(id), "李四", "13900000002", "月湖路2号", "10004", "0", 0);
		Server.call("modifyConsignee2", Long.valueOf(id), "王五", "13900000003", "山西路3号", "20001", "0", 0);
		Address_Activity address = (Address_Activity) AppHost.settle(Robolectric.buildActivity(Address_Activity.class).setup().get(), 800);
		ListView list = (ListView) address.findViewById(R.id.address_list);
		// The three seeded addresses show in the order they were added: row 1 is the second
		// address.
		assertEquals(3, list.getCount());
		assertEquals("浙江省-宁波市-海曙区-月湖小区-月湖路2号", row(list, 1, R.id.add_text_address));
		assertEquals("默认", row(list, 0, R.id.address_image));

		// On this screen, opened directly, tapping a row moves the default label to that row and
		// updates def_addr on the server.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppHost.settle(address, 800);
		assertEquals("", row(list, 0, R.id.address_image));
		assertEquals("默认", row(list, 1, R.id.address_image));
		assertEquals("1", addresses(id).getJSONObject(1).getString("def_addr"));

		list.getChildAt(0).findViewById(R.id.addressdel_imagebutton).performClick();
		assertEquals("您确定删除这条地址信息吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_title)).getText());
		// The positive button leaves all three addresses on the server. The deletion below goes
		// through the negative button.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		assertEquals(3, addresses(id).length());
		list.getChildAt(0).findViewById(R.id.addressdel_imagebutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negativeButton).performClick();
		AppHost.settle(address, 800);
		assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
		// Row 0 was removed, so the former second address now leads the list.
		assertEquals(2, list.getCount());
		assertEquals("李四", row(list, 0, R.id.add_text_name));

		// the order form's way in: its address screen, then the member's addresses to pick from
		SetAddress way = Robolectric.buildActivity(SetAddress.class).setup().get();
		// Entering through the order form's address screen opens the list in a picking mode, in
		// which the row's addresslistview_lin block is GONE.
		way.findViewById(R.id.setaddress_rel2).performClick();
		Address_Activity pick = (Address_Activity) AppHost.settle(way, 800);
		list = (ListView) pick.findViewById(R.id.address_list);
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.addresslistview_lin).getVisibility());
		// Position 1 is now the third seeded address. Picking it finishes the screen with result
		// code 2 and writes three preference stores.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(pick.isFinishing());
		assertEquals(2, shadowOf(pick).getResultCode());
		Context prefs = pick.getApplicationContext();
		assertEquals("Get", prefs.getSharedPreferences("IndentStyle", 0).getString("key", ""));
		// The picked entry is stored as name, address and phone joined by '*'.
		assertEquals("王五*江苏省-南京市-鼓楼区-山西路小区-山西路3号*13900000003", prefs.getSharedPreferences("addaddressa1", 0).getString("a1", ""));
		// The stored id must equal the server's addr_id for the same position, because the server
		// and the list share one order.
		assertEquals(addresses(id).getJSONObject(1).getInt("addr_id"), prefs.getSharedPreferences("attr_id", 0).getInt("count", 0));
	}

	@Test
	public void deletingTheLastAddressEmptiesTheList() throws Exception {
		// A fresh account holds a single address, so one deletion empties both the server and the
		// list.
		String id = Server.login("13900011192", "abc123");
		Server.call("modifyConsignee2", Long.valueOf(id), "张三", "13900000001", "文三路1号", "10001", "0", 1);
		Address_Activity address = (Address_Activity) AppHost.settle(Robolectric.buildActivity(Address_Activity.class).setup().get(), 800);
		ListView list = (ListView) address.findViewById(R.id.address_list);
		assertEquals(1, list.getCount());
		list.getChildAt(0).findViewById(R.id.addressdel_imagebutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_negativeButton).performClick();
		AppHost.settle(address, 800);
		assertEquals(0, addresses(id).length());
		assertEquals(0, list.getCount());
		assertEquals("您还没有收货人信息，请先去设置！", ((TextView) address.findViewById(R.id.address_text)).getText().toString());
	}
}
