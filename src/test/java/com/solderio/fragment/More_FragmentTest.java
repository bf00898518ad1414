/*
 * Tests the More tab, reached through more(), which opens MainActivity, clicks radiom_button4 and
 * idles 500 ms. reset() runs both before and after each test, so a faked update response or stored
 * prefs do not carry over to other tests. The first test goes through the tab's rows with no
 * update pending. The second sets an update response first and follows the new-version badge and
 * dialog until the user cancels.
 */
package com.solderio.fragment;

import static com.solderio.activity.MainActivityTest.idle;
import static com.solderio.activity.MainActivityTest.open;
import static com.solderio.activity.MainActivityTest.prefs;
import static com.solderio.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.AboutActivity;
import com.solderio.activity.LawActivity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MainActivityTest;
import com.solderio.activity.VipActivity;
import com.solderio.share.wxapi.WXEntryActivity;
import com.solderio.wheel.WheelView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import host.AppHost;
import host.Server;

@RunWith(RobolectricTestRunner.class)
public class More_FragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	@After
	public void reset() {
		MainActivityTest.reset();
	}

	private static MainActivity more() throws Exception {
		MainActivity a = open().get();
		a.findViewById(R.id.radiom_button4).performClick();
		idle(500);
		return a;
	}

	@Test
	public void moreTabRowsWheelsAndPages() throws Exception {
		MainActivity a = more();
		assertEquals("v1.0", text(a, R.id.moreversion));
		a.findViewById(R.id.share_relayout).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		// its thumbnail comes from the shop's server
		assertNotNull(ImageIO.read(new URL(share.getStringExtra("imgurl"))));
		a.findViewById(R.id.morecall_rel).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call row dials directly with ACTION_CALL rather than opening the dialer.
		assertEquals("tel:4000000000", call.getDataString());
		// the push time: the row opens the wheels, a tap beside closes them
		a.findViewById(R.id.pushmessetime_relayout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.morestetime_lin).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.moresethint_text).getVisibility());
		((WheelView) a.findViewById(R.id.moresetime_wheel1)).setCurrentItem(9);
		((WheelView) a.findViewById(R.id.moresetime_wheel2)).setCurrentItem(20);
		// Wheel positions are indexes with the hour at index + 1: 9 shows 10:00 and 20 shows
		// 21:00.
		assertEquals("10:00", text(a, R.id.moresettimestart_text));
		assertEquals("21:00", text(a, R.id.moresettimesend_text));
		// A tap on the surrounding layout hides the wheels.
		a.findViewById(R.id.more_lin).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.morestetime_lin).getVisibility());
		// no new version: the row does nothing
		a.findViewById(R.id.moretext_rel).performClick();
		idle(300);
		// With no update response, no AlertDialog is shown and the new-version text stays hidden.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(View.GONE, a.findViewById(R.id.morenewversion_text).getVisibility());
		int[] rows = { R.id.vip_relayout, R.id.law_relayout, R.id.about_relayout };
		Class<?>[] pages = { VipActivity.class, LawActivity.class, AboutActivity.class };
		String[] titles = { "会员协议", "协议及政策", "关于我们" };
		Activity page = null;
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			// AppHost.settle returns the activity the click started after 300 ms; when the loop
			// ends, page is the AboutActivity.
			page = AppHost.settle(a, 300);
			assertEquals(pages[i], page.getClass());
			assertEquals(titles[i], text(page, R.id.titlimagebuttonename));
		}
		// The About page shows the same version as the tab.
		assertEquals("版本号：v1.0", text(page, R.id.about_version_code));
	}

	@Test
	public void aNewVersionShowsTheBadgeAndTheDialogUntilCancelled() throws Exception {
		UpdateResponse update = new UpdateResponse();
		update.version = "2.0";
		update.updateLog = "修正问题";
		update.path = "http://127.0.0.1/app.apk";
		// Set before more(), so the check made when the tab opens finds version 2.0.
		UmengUpdateAgent.setUpdateResponse(update);
		MainActivity a = more();
		// The tab shows the dialog by itself on opening; dismissing it leaves the badges showing.
		Dialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.dismiss();
		// morebv is a static field of MainActivity.
		assertEquals(View.VISIBLE, MainActivity.morebv.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.morenewversion_text).getVisibility());
		a.findViewById(R.id.moretext_rel).performClick();
		idle(300);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The row opens a second dialog, not the first one again.
		assertTrue(dialog != first && dialog.isShowing());
		// The negative button hides both badges and stores version 2.0 with isshow false in
		// VERSIONISSHOW.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(300);
		assertEquals(View.GONE, MainActivity.morebv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.morenewversion_text).getVisibility());
		assertEquals("2.0", prefs("VERSIONISSHOW").getString("version", null));
		assertFalse(prefs("VERSIONISSHOW").getBoolean("isshow", true));
	}
}
