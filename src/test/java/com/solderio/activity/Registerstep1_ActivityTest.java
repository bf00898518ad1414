/*
 * Tests registration against the test server. smsCode reads back the code the server holds for a
 * number, and login checks the result through UserLogin's status. The first test walks the whole
 * flow. It covers the code request, a wrong code, the right one, the agreement, the move to the
 * login screen, and a second try with the same number. Another drives the older second step
 * directly through ok_click. The last posts token-stale messages straight to the screen's two
 * handlers and checks that the failed request is made again.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;

import host.AppHost;
import host.Server;

/** Registration from the login screen: the number, the SMS code, the password and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class Registerstep1_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** Types a new number, asks for the code, types it and the password, ticks the agreement and registers. */
	static void fill(Registerstep1_Activity reg, String phone) throws Exception {
		((EditText) reg.findViewById(R.id.register1_edit_phone)).setText(phone);
		// Settling after typing lets the number check finish before the code button is pressed.
		AppHost.settle(reg, 800);
		reg.findViewById(R.id.register1getcode_button).performClick();
		// The settle lets the code request reach the server, so smsCode has a code to return.
		AppHost.settle(reg, 800);
		((EditText) reg.findViewById(R.id.register1_edit_code)).setText(Server.server.shop.smsCode(phone));
		AppHost.settle(reg, 800);
		((EditText) reg.findViewById(R.id.registerpass_text)).setText("abc123");
		((CheckBox) reg.findViewById(R.id.register_checkbox)).setChecked(true);
		// The final click is not settled here; callers settle after it.
		reg.findViewById(R.id.register1_button).performClick();
	}

	static int login(String phone, String pass) throws Exception {
		// The third argument is null. Status 1 means the login was accepted and 0 that it was
		// refused.
		return new JSONObject(Server.call("UserLogin", phone, pass, null)).getInt("status");
	}

	@Test
	public void registersANewNumberOnceWithTheSmsCode() throws Exception {
		// Config.isrelateqq is static, so it is set before the screen is built rather than taken
		// from an earlier test.
		Config.isrelateqq = 0;
		Registerstep1_Activity reg = Robolectric.buildActivity(Registerstep1_Activity.class).setup().get();
		EditText phone = (EditText) reg.findViewById(R.id.register1_edit_phone), code = (EditText) reg.findViewById(R.id.register1_edit_code);
		Button get = (Button) reg.findViewById(R.id.register1getcode_button), put = (Button) reg.findViewById(R.id.register1_button);
		phone.setText("13900010201");
		AppHost.settle(reg, 800);
		assertTrue(get.isEnabled());
		get.performClick();
		AppHost.settle(reg, 800);
		// The toast shows four code requests left after this one.
		assertEquals("剩余获取短信验证码次数：4次！", ShadowToast.getTextOfLatestToast());
		assertTrue(get.getText().toString().endsWith("秒"));
		// The wrong code differs from the real one by construction: 111111 when the real one is
		// 000000, otherwise 000000.
		code.setText("000000".equals(Server.server.shop.smsCode("13900010201")) ? "111111" : "000000");
		AppHost.settle(reg, 800);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code keeps register disabled; the right code below enables it.
		assertFalse(put.isEnabled());
		code.setText(Server.server.shop.smsCode("13900010201"));
		AppHost.settle(reg, 800);
		assertTrue(put.isEnabled());
		((EditText) reg.findViewById(R.id.registerpass_text)).setText("abc123");
		put.performClick();
		// With the agreement unticked, register stops at a toast.
		assertEquals("请阅读用户协议并同意！", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.register_checkbox)).setChecked(true);
		put.performClick();
		Activity next = AppHost.settle(reg, 1000);
		assertEquals(Login_Activity.class, next.getClass());
		assertEquals(1, login("13900010201", "abc123"));

		// the same number again is refused
		reg = Robolectric.buildActivity(Registerstep1_Activity.class).setup().get();
		((EditText) reg.findViewById(R.id.register1_edit_phone)).setText("13900010201");
		// A registered number sets an error on the phone field, and the code button stays
		// disabled.
		AppHost.settle(reg, 800);
		assertEquals("该手机号已注册", ((EditText) reg.findViewById(R.id.register1_edit_phone)).getError().toString());
		assertFalse(reg.findViewById(R.id.register1getcode_button).isEnabled());
	}

	@Test
	public void olderSecondStepRegistersTheNumberItIsGiven() throws Exception {
		Config.isrelateqq = 0;
		Robolectric.buildActivity(Registerstep1_Activity.class).setup();
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class,
				new Intent().putExtra("key", "13900010202")).setup().get();
		((EditText) reg.findViewById(R.id.register2_edit_pass)).setText("abc123");
		((EditText) reg.findViewById(R.id.register2_edit_passss)).setText("abc124");
		// ok_click is called directly with a null view. Mismatched passwords stop it with a toast.
		reg.ok_click(null);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.register2_edit_passss)).setText("abc123");
		reg.ok_click(null);
		assertEquals(Login_Activity.class, AppHost.settle(reg, 1000).getClass());
		assertEquals(1, login("13900010202", "abc123"));
	}

	@Test
	public void renewedTokenRepeatsTheRequestThatFailed() throws Exception {
		Server.login("13900010203", "abc123");
		Registerstep1_Activity reg = Robolectric.buildActivity(Registerstep1_Activity.class).setup().get();
		((EditText) reg.findViewById(R.id.register1_edit_phone)).setText("13900010204");
		AppHost.settle(reg, 800);
		reg.findViewById(R.id.register1getcode_button).performClick();
		AppHost.settle(reg, 800);
		// the code request answered "token stale": a new token, then the code is asked for again
		reg.new MyHandlercode().obtainMessage(0, 3, 0).sendToTarget();
		AppHost.settle(reg, 1000);
		assertEquals("剩余获取短信验证码次数：3次！", ShadowToast.getTextOfLatestToast());

		// the code check answered "token stale": checked again, the register button comes on
		((EditText) reg.findViewById(R.id.register1_edit_code)).setText(Server.server.shop.smsCode("13900010204"));
		AppHost.settle(reg, 800);
		// The button is disabled by hand so that only the repeated check can enable it again.
		reg.findViewById(R.id.register1_button).setEnabled(false);
		reg.new MyHandlercoderight().obtainMessage(0, 3, 0).sendToTarget();
		AppHost.settle(reg, 1000);
		assertTrue(reg.findViewById(R.id.register1_button).isEnabled());
	}
}
