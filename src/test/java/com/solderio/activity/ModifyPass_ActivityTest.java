/*
 * Checks a password change against the test server. An empty form is refused with a toast. A wrong
 * old password is refused after the request settles. The right old password changes it and closes
 * the screen. The two logins at the end confirm the change on the server.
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

import android.widget.EditText;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

/** Changing the password from the profile: the old one is checked first. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPass_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void changesThePasswordOnlyWithTheOldOne() throws Exception {
		Server.login("13900010501", "abc123");
		ModifyPass_Activity modify = Robolectric.buildActivity(ModifyPass_Activity.class).setup().get();
		// modifypassclick is called directly with a null view while all three fields are still
		// empty.
		modify.modifypassclick(null);
		assertEquals("请将信息输入完整！", ShadowToast.getTextOfLatestToast());
		((EditText) modify.findViewById(R.id.modifypass_edit1)).setText("abc124");
		((EditText) modify.findViewById(R.id.modifypass_edit2)).setText("new789");
		((EditText) modify.findViewById(R.id.modifypass_edit3)).setText("new789");
		// The old password is one character off, and the new one matches its repeat, so only the
		// old-password check can fail.
		modify.modifypassclick(null);
		AppHost.settle(modify, 1000);
		assertEquals("原密码输入错误！", ShadowToast.getTextOfLatestToast());

		((EditText) modify.findViewById(R.id.modifypass_edit1)).setText("abc123");
		// Only the old password is corrected; the new one and its repeat typed above stay in
		// place.
		modify.modifypassclick(null);
		AppHost.settle(modify, 1000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());
		// UserLogin's status is 0 for a refused login and 1 for an accepted one. So the old
		// password no longer works and the new one does.
		assertEquals(0, Registerstep1_ActivityTest.login("13900010501", "abc123"));
		assertEquals(1, Registerstep1_ActivityTest.login("13900010501", "new789"));
	}
}
