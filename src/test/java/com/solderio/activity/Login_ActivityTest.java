/*
 * Covers the login screen's phone-and-password path and its QQ sign-in, with the QQ identity set
 * through Tencent.setIdentity and members created on the test server. A successful login is
 * checked on the main screen it settles to: the member id and token in the UserId and TOKEN
 * preferences and in Config. The QQ test walks three cases in order, because each relies on the
 * members the earlier steps made. A new QQ user registers, a second links an existing member, and
 * the first then logs straight in.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;
import com.tencent.tauth.Tencent;

import host.AppHost;
import host.Server;

/** The login screen the account tab opens: phone and password, and QQ sign-in with its link to a member. */
@RunWith(RobolectricTestRunner.class)
public class Login_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/**
	 * Marks the guide as seen before each test, so logins land on the main screen rather than the
	 * welcome pager.
	 */
	@Before
	public void guideSeen() {
		RuntimeEnvironment.getApplication().getSharedPreferences("GuidView", Context.MODE_PRIVATE).edit().putBoolean("isguidview", false).commit();
	}

	/**
	 * The app keeps each of these values under "key" in a preferences file named after the value.
	 */
	static String pref(Activity activity, String name) {
		return activity.getSharedPreferences(name, Context.MODE_PRIVATE).getString("key", null);
	}

	static String register(String phone) throws Exception {
		// Registers a member with the password abc123 and returns its member_id.
		return new JSONObject(Server.call("UserRegister", phone, "abc123")).getJSONObject("data").getString("member_id");
	}

	@Test
	public void logsInKeepsTheMemberAndOffersTheNameAgain() throws Exception {
		String id = register("13900010101");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.login_phone), pass = (EditText) login.findViewById(R.id.login_pw);
		// The empty-phone check answers at once: its toast is read without settling.
		login.ok_click(null);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		phone.setText("13900010101");
		pass.setText("abc124");
		// The wrong-password toast is read only after a settle.
		login.ok_click(null);
		AppHost.settle(login, 1000);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		pass.setText("abc123");
		login.ok_click(null);
		Activity main = AppHost.settle(login, 2000);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(id, pref(main, "UserId"));
		assertEquals(Config.token, pref(main, "TOKEN"));
		assertFalse(Config.token.isEmpty());
		assertEquals("13900010101", ((TextView) main.findViewById(R.id.accountimage_text)).getText().toString());

		// logged out, the login screen offers the name again
		main.getSharedPreferences("UserId", Context.MODE_PRIVATE).edit().clear().commit();
		// Clearing UserId logs the member out. A new login screen still fills in the last phone,
		// so the phone is stored outside UserId.
		login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		assertEquals("13900010101", ((TextView) login.findViewById(R.id.login_phone)).getText().toString());
	}

	@Test
	public void qqSignInLogsInRegistersOrLinks() throws Exception {
		// not signed in to QQ: cancelled, the screen stays
		Tencent.setIdentity(null, null, null);
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.qqlogin(null);
		AppHost.settle(login, 500);
		assertNull(shadowOf(login).getNextStartedActivity());

		// a new QQ user registers a member, who is bound to it
		String face = "http://127.0.0.1:" + Server.server.httpPort + "/statics/none.png";
		Tencent.setIdentity("qq-10-a", "小明", face);
		login.qqlogin(null);
		// settle returns the screen that QQ sign-in moves to. That screen shows the QQ nickname
		// and offers to register a member or link one.
		Activity is = AppHost.settle(login, 1000);
		assertEquals("小明", ((TextView) is.findViewById(R.id.isaccountnick_text)).getText().toString());
		is.findViewById(R.id.isaccountr_rel).performClick();
		Registerstep1_Activity reg = (Registerstep1_Activity) AppHost.settle(is, 300);
		Registerstep1_ActivityTest.fill(reg, "13900010102");
		Activity main = AppHost.settle(reg, 2000);
		assertEquals(MainActivity.class, main.getClass());
		// The member made for the first QQ user, checked again at the end.
		String a = pref(main, "UserId");

		// another QQ user links a member that exists
		String b = register("13900010103");
		// Logs out again before the second QQ user signs in.
		main.getSharedPreferences("UserId", Context.MODE_PRIVATE).edit().clear().commit();
		login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		Tencent.setIdentity("qq-10-b", "小红", face);
		login.qqlogin(null);
		is = AppHost.settle(login, 1000);
		is.findViewById(R.id.isaccounts_button).performClick();
		Relateqq_Activity relate = (Relateqq_Activity) AppHost.settle(is, 300);
		((EditText) relate.findViewById(R.id.relate_phone)).setText("13900010103");
		((EditText) relate.findViewById(R.id.relate_pw)).setText("abc123");
		relate.ok_click(null);
		main = AppHost.settle(relate, 2000);
		assertEquals(b, pref(main, "UserId"));

		// the first QQ user now logs straight in as its member
		main.getSharedPreferences("UserId", Context.MODE_PRIVATE).edit().clear().commit();
		login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		Tencent.setIdentity("qq-10-a", "小明", face);
		login.qqlogin(null);
		// A bound QQ identity skips the choice screen: settle goes straight to the main screen as
		// the first QQ user's member.
		main = AppHost.settle(login, 1500);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(a, pref(main, "UserId"));
	}
}
