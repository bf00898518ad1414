/*
 * Tests MessageService. MainActivity starts it on opening, it registers the logged-in member's
 * device with the server, and messages the server pushes become notifications whose tap opens
 * PushMesActivity. Robolectric only records the start intent, so the test builds the service
 * itself from the intent MainActivity sent. It then polls the server and the NotificationManager
 * in real time.
 */
package com.solderio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.MainActivityTest;
import com.solderio.activity.PushMesActivity;

import host.AppHost;
import host.Server;

/** The push service the home screen starts: it registers the device, and a pushed message is stored, notified and listed. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void pushedMessagesAreNotifiedAndTheNotificationListsThemUnderToday() throws Exception {
		String userid = Server.login("13900014001", "abc123");
		Activity main = MainActivityTest.open().get();
		Intent start = shadowOf(main).getNextStartedService();
		// The recorded intent must resolve to MessageService.
		assertEquals(MessageService.class.getName(), main.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// a socket that a service of an earlier test in this JVM opened goes, as with that process
		MessageService.wsc.disconnect();
		Robolectric.buildService(MessageService.class, start).create();
		JSONObject device = null;
		// Polls for up to 100 × 50 ms = 5 s for a registered device whose sender is this member;
		// if several match, the last one wins.
		for (int i = 0; i < 100 && device == null; i++) {
			MainActivityTest.idle(50);
			for (String d : Server.server.devices()) {
				device = new JSONObject(d).optString("sender").equals(userid) ? new JSONObject(d) : device;
			}
		}
		assertEquals("ANDROID", device.getString("type"));
		assertTrue(device.getString("wsId").length() > 0);

		Server.server.push("周末特惠", "奶粉满200减30");
		Server.server.push("新品上架", "乐童积木到货");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for up to 40 × 50 ms = 2 s for both notifications.
		for (int i = 0; i < 40 && shadowOf(nm).size() < 2; i++) {
			MainActivityTest.idle(50);
		}
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(2, all.size());
		// Index 1 is the second push.
		assertEquals("新品上架", all.get(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("乐童积木到货", all.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the content intent does what a tap on the notification does.
		all.get(1).contentIntent.send();
		Activity messages = AppHost.settle(main, 300);
		assertEquals(PushMesActivity.class, messages.getClass());
		ListView days = (ListView) messages.findViewById(R.id.pushmes_xdelListView);
		// the first day is today's, with both (messages earlier tests of this JVM stored may be there too)
		assertEquals("今天", MainActivityTest.texts(days.getChildAt(0), R.id.pushmeslist_text, new ArrayList<String>()).get(0));
		assertTrue(MainActivityTest.texts(days.getChildAt(0), R.id.pushmeslistchildtitle_text, new ArrayList<String>()).containsAll(Arrays.asList("周末特惠", "新品上架")));
	}
}
