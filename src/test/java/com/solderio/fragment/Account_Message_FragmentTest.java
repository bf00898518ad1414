/*
 * Checks MainActivity's account tab for a logged-in member. After the member's face is set through
 * modifyMemberInfo, the tab shows the phone, grade, points and the loaded face. Each of seven rows
 * is clicked in turn and the screen it starts is checked; the first three also leave a count under
 * PayStatus in the prefs. The exit button then resets Config.userid, removes the UserId and TOKEN
 * keys, and starts MainActivity again.
 */
package com.solderio.fragment;

import static com.solderio.activity.MainActivityTest.idle;
import static com.solderio.activity.MainActivityTest.open;
import static com.solderio.activity.MainActivityTest.prefs;
import static com.solderio.activity.MainActivityTest.started;
import static com.solderio.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.Address_Activity;
import com.solderio.activity.Editdata_Activity;
import com.solderio.activity.Historyhost_activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MainActivityTest;
import com.solderio.activity.MyIndent_Activity;
import com.solderio.activity.RepairActivity;
import com.solderio.tool.Config;

import host.Server;

@RunWith(RobolectricTestRunner.class)
public class Account_Message_FragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void before() {
		MainActivityTest.reset();
	}

	@Test
	public void accountShowsTheMemberItsRowsOpenTheirScreensAndLogoutEndsTheLogin() throws Exception {
		String id = Server.login("13900007004", "pw7004");
		// The face is set on the server before the activity opens, so the account tab loads it.
		Server.call("modifyMemberInfo", id, "{\"face\":\"fs:/images/pink.png\"}");
		MainActivity a = open().get();
		// radiom_button3 selects the account tab; idle lets the member info and face arrive.
		a.findViewById(R.id.radiom_button3).performClick();
		idle(1500);
		assertEquals("13900007004", text(a, R.id.accountimage_text));
		assertEquals("普通会员", text(a, R.id.vip_text));
		assertEquals("积分：0分", text(a, R.id.accountsurpluspoint_text));
		ImageView face = (ImageView) a.findViewById(R.id.account_image);
		// The first pixel of the shown bitmap is compared with a fixed ARGB value, showing that
		// the member's face image was loaded.
		assertEquals(0xfff08cb4, ((BitmapDrawable) face.getDrawable()).getBitmap().getPixel(0, 0));
		// the orders with the tab each row picks, then the other rows
		int[] rows = { R.id.account_relayout1, R.id.account_relayout2, R.id.account_relayout3, R.id.account_relayout4,
				R.id.account_relayout5, R.id.account_relayout6, R.id.account_relayout7 };
		Class<?>[] screens = { MyIndent_Activity.class, MyIndent_Activity.class, MyIndent_Activity.class, Historyhost_activity.class,
				Address_Activity.class, RepairActivity.class, Editdata_Activity.class };
		// Lines up with the first three rows, all opening MyIndent_Activity; the later rows set no
		// count checked here.
		int[] payStatus = { 7, 10, 0 };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(a));
			if (i < payStatus.length) {
				// The default of -1 makes a missing count fail instead of passing as the expected
				// 0.
				assertEquals(payStatus[i], prefs("PayStatus").getInt("count", -1));
			}
		}
		a.findViewById(R.id.accountexit_button).performClick();
		// Logout sets Config.userid to 000000, not to an empty string.
		assertEquals("000000", Config.userid);
		assertFalse(prefs("UserId").contains("key"));
		assertFalse(prefs("TOKEN").contains("key"));
		assertEquals(MainActivity.class.getName(), started(a));
	}
}
