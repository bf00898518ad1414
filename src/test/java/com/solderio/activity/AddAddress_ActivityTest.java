/*
 * Walks the add-address screen through every validation message, a save, and then an edit of the
 * same address, all against the local server. Field errors come in a fixed order: name, phone, the
 * community toast, then spaces in the street. Each save hands the editor's result code back to the
 * list screen by hand, and the list then reloads. The region and save helpers wrap these
 * multi-step click sequences so that both passes share them. A second test checks that keyboard
 * actions on two fields leave the screen open.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import org.robolectric.RuntimeEnvironment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.wheel.WheelView;

import host.AppHost;
import host.Server;

/** A new address and an edited one, their regions from the wheels: the list shows them. */
@RunWith(RobolectricTestRunner.class)
public class AddAddress_ActivityTest {

	/**
	 * Runs once before the tests in this class, so the server is up before any login.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/**
	 * Sets the text directly, with no focus change or key events.
	 */
	static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	static CharSequence error(Activity a, int id) {
		// Android gives null when no error is set, so a missing error fails on the caller's
		// toString rather than on the assertion.
		return ((EditText) a.findViewById(id)).getError();
	}

	static String text(Activity a, int id) {
		// Searches from the decor view so that a view anywhere in the window is found, then shares
		// the row lookup below.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		// Works on EditText fields too, because EditText extends TextView; any other view type
		// throws ClassCastException.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Turns the region wheels to the province and city, confirms, then takes the area's first village. */
	static void region(AddAddress_Activity add, int province, int city) throws Exception {
		// The province must be set before the city. Each settle gives the screen time to act on
		// one wheel change before the next is made.
		add.findViewById(R.id.addaddress_rel).performClick();
		((WheelView) add.findViewById(R.id.id_province)).setCurrentItem(province);
		AppHost.settle(add, 500);
		((WheelView) add.findViewById(R.id.id_city)).setCurrentItem(city);
		AppHost.settle(add, 500);
		// Confirms the province and city, then opens the area row and confirms its selection.
		add.findViewById(R.id.addaddok_btn).performClick();
		add.findViewById(R.id.addaddarea_rel).performClick();
		AppHost.settle(add, 500);
		add.findViewById(R.id.addaddokplot_btn).performClick();
	}

	/**
	 * The settle waits for the server's reply. receiveResult matches the editor's own intent to
	 * the pending request and passes the editor's result code with no data, as if the editor had
	 * returned.
	 */
	static void save(Address_Activity address, AddAddress_Activity add) throws Exception {
		add.findViewById(R.id.addaddress_ok).performClick();
		AppHost.settle(add, 800);
		shadowOf(address).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		// Gives the list screen time to reload after it receives the result.
		AppHost.settle(address, 800);
	}

	@Test
	public void addsAndEditsAnAddressTheListShows() throws Exception {
		// Each test logs in with its own number, so this account starts with no addresses, as the
		// next assertion shows.
		Server.login("13900011104", "abc123");
		Address_Activity address = (Address_Activity) AppHost.settle(Robolectric.buildActivity(Address_Activity.class).setup().get(), 800);
		assertEquals("您还没有收货人信息，请先去设置！", text(address, R.id.address_text));
		// The click handler is called directly, with null as the view.
		address.add_cliick(null);
		AddAddress_Activity add = (AddAddress_Activity) AppHost.settle(address, 800);
		assertEquals("新建收货地址", text(add, R.id.titlimagebuttonename));

		// With every field empty, only the name error is shown, because the name is checked first.
		add.findViewById(R.id.addaddress_ok).performClick();
		assertEquals("收货人名字长度需要控制在2到20位以内！", error(add, R.id.add_edit_name).toString());
		type(add, R.id.add_edit_name, "李四");
		// An 11-digit number beginning with 2 is refused; the same number beginning with 1 passes.
		type(add, R.id.add_exit_phone, "23912345678");
		add.findViewById(R.id.addaddress_ok).performClick();
		assertEquals("手机号格式不正确,请输入正确的手机号！", error(add, R.id.add_exit_phone).toString());
		type(add, R.id.add_exit_phone, "13912345678");
		add.findViewById(R.id.addaddress_ok).performClick();
		assertEquals("请选择您所在的小区！", ShadowToast.getTextOfLatestToast());
		// Province index 0 with city index 1 gives the region and community asserted next.
		region(add, 0, 1);
		assertEquals("浙江省宁波市海曙区", text(add, R.id.add_edit_selectadd));
		assertEquals("月湖小区", text(add, R.id.add_edit_selectarea));
		// A space inside the street is refused even when every other field is valid.
		type(add, R.id.jiedao_textview, "月湖路 2号");
		add.findViewById(R.id.addaddress_ok).performClick();
		assertEquals("地址中不能输入空格符！", error(add, R.id.jiedao_textview).toString());
		type(add, R.id.jiedao_textview, "月湖路2号");
		save(address, add);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) address.findViewById(R.id.address_list);
		assertEquals(1, list.getCount());
		// The row joins the province, city, district, community and street with hyphens.
		assertEquals("浙江省-宁波市-海曙区-月湖小区-月湖路2号", text(list.getChildAt(0), R.id.add_text_address));

		// The row's edit button reopens the same screen, now titled for editing and filled with
		// the saved values.
		list.getChildAt(0).findViewById(R.id.addressedt_imagebutton).performClick();
		add = (AddAddress_Activity) AppHost.settle(address, 800);
		assertEquals("修改收货地址", text(add, R.id.titlimagebuttonename));
		assertEquals("李四", text(add, R.id.add_edit_name));
		assertEquals("月湖小区", text(add, R.id.add_edit_selectarea));
		// Province index 1 with city index 0 replaces the region. The count stays at 1, so the
		// edit replaced the entry instead of adding one.
		region(add, 1, 0);
		type(add, R.id.jiedao_textview, "山西路3号");
		save(address, add);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
		assertEquals("江苏省-南京市-鼓楼区-山西路小区-山西路3号", text(list.getChildAt(0), R.id.add_text_address));
	}

	@Test
	public void keyboardActionKeyOnNameAndStreetKeepsTheScreen() throws Exception {
		Server.login("13900011191", "abc123");
		// Starts the editor directly with the extra it reads for its mode, bypassing the list
		// screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddAddress_Activity.class).putExtra("titlename", "add");
		AddAddress_Activity add = (AddAddress_Activity) AppHost.settle(Robolectric.buildActivity(AddAddress_Activity.class, i).setup().get(), 800);
		((EditText) add.findViewById(R.id.add_edit_name)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		((EditText) add.findViewById(R.id.jiedao_textview)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Neither editor action may finish the activity.
		org.junit.Assert.assertFalse(add.isFinishing());
	}
}
