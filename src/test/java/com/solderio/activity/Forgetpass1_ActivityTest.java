/*
 * Drives the forgotten-password screens against the replacement shop server, started once for the
 * class. Each test registers its own number with the password abc123. It then reaches
 * Forgetpass3_Activity, either through step one or straight from step two, and hands it to
 * reset(). AppHost.settle runs the main looper and follows started activities, so it returns the
 * screen now on top.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** A forgotten password: the registered number, the SMS code, then a new password that logs in. */
@RunWith(RobolectricTestRunner.class)
public class Forgetpass1_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** On the last step: an empty password is refused, a new one is set and the login screen opens. */
	static void reset(Forgetpass3_Activity last, String phone, String pass) throws Exception {
		// The first click comes before any password is typed, so only the refusal toast is
		// checked.
		last.ok_click(null);
		assertEquals("请重设密码进行密码找回", ShadowToast.getTextOfLatestToast());
		((EditText) last.findViewById(R.id.forgetpass_edit_pass)).setText(pass);
		last.ok_click(null);
		// A second of looper time lets the reset answer arrive and start the login screen, which
		// settle returns.
		assertEquals(Login_Activity.class, AppHost.settle(last, 1000).getClass());
		// Afterwards the old password must give 0 and the new one 1.
		assertEquals(0, Registerstep1_ActivityTest.login(phone, "abc123"));
		assertEquals(1, Registerstep1_ActivityTest.login(phone, pass));
	}

	@Test
	public void registeredNumberSetsANewPassword() throws Exception {
		Server.call("UserRegister", "13900010301", "abc123");
		Forgetpass1_Activity first = Robolectric.buildActivity(Forgetpass1_Activity.class).setup().get();
		EditText phone = (EditText) first.findViewById(R.id.forgetpass_edit_phone);
		// This number was never registered, so after the check the field carries the
		// not-registered error.
		phone.setText("13900010399");
		AppHost.settle(first, 800);
		assertEquals("该手机号还未注册！", phone.getError().toString());
		phone.setText("13900010301");
		AppHost.settle(first, 800);
		assertTrue(first.findViewById(R.id.forgetpass1getcode_button).isEnabled());
		first.findViewById(R.id.forgetpass1getcode_button).performClick();
		AppHost.settle(first, 800);
		((EditText) first.findViewById(R.id.forgetpass1_edit_code)).setText(Server.server.shop.smsCode("13900010301"));
		AppHost.settle(first, 800);
		assertTrue(first.findViewById(R.id.forgetpass_button).isEnabled());
		first.findViewById(R.id.forgetpass_button).performClick();
		// The next button must start step three; the cast fails otherwise.
		reset((Forgetpass3_Activity) AppHost.settle(first, 300), "13900010301", "new456");
	}

	@Test
	public void olderCodeStepLeadsToTheNewPassword() throws Exception {
		Server.call("UserRegister", "13900010302", "abc123");
		// Step two opens directly, with the phone passed as the "key" extra, so the number check
		// of step one is skipped.
		Activity second = Robolectric.buildActivity(Forgetpass2_Activity.class, new Intent().putExtra("key", "13900010302")).setup().get();
		second.findViewById(R.id.forgetpass2getcode_button).performClick();
		AppHost.settle(second, 800);
		((EditText) second.findViewById(R.id.forgetpass2_edit_code)).setText(Server.server.shop.smsCode("13900010302"));
		second.findViewById(R.id.forgetpass2_button).performClick();
		reset((Forgetpass3_Activity) AppHost.settle(second, 1000), "13900010302", "new457");
	}
}
