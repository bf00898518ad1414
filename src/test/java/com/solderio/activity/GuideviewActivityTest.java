/*
 * Drives a first start of the app through its three-page welcome pager and on to the home screen,
 * then checks that a second start opens nothing more. The recursive button finder locates the
 * enter button among the pager's pages after a short idle lets the page change land.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garronex.mamiyouxuan.R;

import host.AppHost;
import host.Server;

@RunWith(RobolectricTestRunner.class)
public class GuideviewActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/**
	 * Searches depth-first, children before the view itself, and returns the first Button met in
	 * child order, or null. If an earlier attached page also held a Button, that one would be
	 * returned instead.
	 */
	private static Button button(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = button(((ViewGroup) view).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return view instanceof Button ? (Button) view : null;
	}

	@Test
	public void firstRunShowsTheGuideThenHomeAndLaterStartsSkipIt() throws Exception {
		Activity guide = AppHost.settle(Robolectric.buildActivity(MainActivity.class).setup().get(), 500);
		assertTrue(guide instanceof GuideviewActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideview_gallery);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		MainActivityTest.idle(300);
		Button enter = button(pager);
		assertEquals("立即体验", enter.getText().toString());
		enter.performClick();
		Activity home = AppHost.settle(guide, 1000);
		assertTrue(home instanceof MainActivity);
		assertNotNull(home.findViewById(R.id.homepage_gallery));
		// A fresh start with the guide already seen starts no other activity, so the first run
		// must have recorded the guide as seen.
		assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
	}
}
