package com.solderio.share.wxapi;

import static com.solderio.activity.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.Product_ActivityTest;

import host.AppHost;
import host.Server;

/** A product shared to WeChat, Moments, QQ, Qzone and Weibo, and QQ chat from the product page. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void eachShareIsSentAndClosesThePanel() throws Exception {
		Activity product = Product_ActivityTest.product("1");
		int[] targets = { R.id.sharewx_image, R.id.sharefriend_image, R.id.shareqq_image, R.id.shareqzen_image, R.id.sharesina_image };
		for (int target : targets) {
			product.findViewById(R.id.pageimagebutton).performClick();
			Activity share = AppHost.settle(product, 300);
			assertEquals(WXEntryActivity.class, share.getClass());
			int toasts = ShadowToast.shownToastCount();
			share.findViewById(target).performClick();
			idle(1500);
			assertTrue(share.isFinishing());
			// WeChat and Weibo answer, and the answer is shown; QQ's answer shows nothing
			boolean answers = target == R.id.sharewx_image || target == R.id.sharefriend_image || target == R.id.sharesina_image;
			assertEquals(answers ? toasts + 1 : toasts, ShadowToast.shownToastCount());
			if (answers) {
				assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			}
		}
		// QQ chat starts, so no failure is shown
		int toasts = ShadowToast.shownToastCount();
		product.findViewById(R.id.productqq_lin).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
