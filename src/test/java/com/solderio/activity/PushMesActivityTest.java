/*
 * Tests the stored-messages screen. stored saves a message into DemoApplication.pushMesDb with a
 * time stamp some hours before now. The test saves four messages at 240, 30, 60 and 0 hours, then
 * reads each group's heading and titles from the list.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.garronex.mamiyouxuan.R;
import com.solderio.map.DemoApplication;
import com.solderio.tool.PushMessageChild;

import host.Server;

/** Stored messages grouped by whole days before now, newest day first. */
@RunWith(RobolectricTestRunner.class)
public class PushMesActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	static void stored(String title, long hoursAgo) {
		PushMessageChild m = new PushMessageChild();
		m.setTitleString(title);
		m.setMesString(title);
		// The time stamp is now less hoursAgo hours, in milliseconds.
		m.setTimedata(System.currentTimeMillis() - hoursAgo * 3600000L);
		DemoApplication.pushMesDb.save(m);
	}

	@Test
	public void messagesAreGroupedByDaysBeforeNow() throws Exception {
		stored("十天前的", 240);
		stored("三十小时前的", 30);
		stored("六十小时前的", 60);
		stored("刚才的", 0);
		PushMesActivity a = Robolectric.buildActivity(PushMesActivity.class).setup().get();
		ListView days = (ListView) a.findViewById(R.id.pushmes_xdelListView);
		List<String> titles = new ArrayList<String>();
		// The headings from every group row are gathered in list order.
		for (int i = 0; i < days.getCount(); i++) {
			MainActivityTest.texts(days.getAdapter().getView(i, null, days), R.id.pushmeslist_text, titles);
		}
		// 0 hours is today, 30 hours yesterday, 60 hours 2 days ago, and 240 hours, ten days,
		// falls under a week ago. Each message lands in its own group.
		assertEquals(Arrays.asList("今天", "昨天", "2天前", "一周前"), titles);
		// getChildAt(1) is the laid-out second row, the yesterday group.
		assertEquals(Arrays.asList("三十小时前的"), MainActivityTest.texts(days.getChildAt(1), R.id.pushmeslistchildtitle_text, new ArrayList<String>()));
		assertEquals(Arrays.asList("十天前的"), MainActivityTest.texts(days.getAdapter().getView(3, null, days), R.id.pushmeslistchildtitle_text, new ArrayList<String>()));
	}
}
