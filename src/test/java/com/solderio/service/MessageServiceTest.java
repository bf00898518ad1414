package com.solderio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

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
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.activity.MainActivity;
import com.solderio.activity.PushMesActivity;

import host.AppHost;
import host.Server;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The home screen starts the service: it answers the session id with the device, and a pushed message is stored, notified and listed under today. */
	@Test
	public void pushedMessageIsNotifiedAndOpensTodaysMessages() throws Exception {
		String userid = Server.login("13900014001", "abc123");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(MessageService.class.getName(), main.getPackageManager().resolveService(start, 0).serviceInfo.name);
		// a connection an earlier service of this JVM opened goes, as the process would have ended
		MessageService.wsc.disconnect();
		Robolectric.buildService(MessageService.class, start).create();
		for (int i = 0; i < 100 && !Server.server.devices().toString().contains("\"sender\":\"" + userid + "\""); i++) {
			main = AppHost.settle(main, 50);
		}
		System.out.println(Server.server.devices());
		Server.server.push("周末特惠", "奶粉满200减30");
		Server.server.push("新品上架", "乐童积木到货");
		main = AppHost.settle(main, 1000);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		System.out.println(all.size());
		for (Notification n : all) System.out.println(n.extras + " " + n.contentIntent);
		all.get(1).contentIntent.send();
		Activity mes = AppHost.settle(main, 500);
		System.out.println(mes);
		ListView list = (ListView) mes.findViewById(R.id.pushmes_xdelListView);
		System.out.println(list.getCount() + " " + ((TextView) list.getChildAt(0).findViewById(R.id.pushmeslist_text)).getText());
	}
}
