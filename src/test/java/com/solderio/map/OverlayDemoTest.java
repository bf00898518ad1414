/*
 * Tests OverlayDemo, the nearby-shops map, with Robolectric's LocationManager shadow supplying the
 * fix. The first test holds the lock on Server.server.shop, so the shops' list cannot be answered
 * until the fix has been handled, then releases it and checks the markers and the nearest shop's
 * panel. The second shows that a fix given earlier to MainActivity is enough for OverlayDemo to
 * pick the nearest shop without a fix of its own.
 */
package com.solderio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.garronex.mamiyouxuan.R;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MainActivityTest;

import host.Server;

/** Nearby shops: the shops as markers, and the nearest to the device's fix shown with its name, address and phone. */
@RunWith(RobolectricTestRunner.class)
public class OverlayDemoTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void shopsAreMarkedAndTheNearestToTheFixIsShown() throws Exception {
		OverlayDemo map;
		// the fix comes in before the shops' list does (the shop answers once the test lets it)
		synchronized (Server.server.shop) {
			// While this block holds the monitor, the server's shop answer waits.
			map = Robolectric.buildActivity(OverlayDemo.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(30.2600);
			fix.setLongitude(120.1650);
			fix.setTime(System.currentTimeMillis());
			// simulateLocation delivers the fix to the listeners registered on the activity's
			// location service.
			shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idle();
			// The progress dialog is already closed after the fix, before any shop has arrived.
			assertFalse(((ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).isShowing());
		}
		// Outside the block the shop answer goes out, and one second lets it reach the map.
		MainActivityTest.idle(1000);
		List<String> titles = new ArrayList<String>();
		for (Marker m : ((MapView) map.findViewById(R.id.overlay_map)).getMap().getMapScreenMarkers()) {
			titles.add(m.getTitle());
		}
		// There are two markers, and the second is the nearest shop's.
		assertEquals(2, titles.size());
		assertEquals("妈咪优选湖滨店", titles.get(1));
		View shown = map.findViewById(R.id.shop_lin);
		assertEquals("妈咪优选湖滨店", ((TextView) shown.findViewById(R.id.shop_name)).getText().toString());
		assertEquals("杭州市上城区湖滨路20号", ((TextView) shown.findViewById(R.id.shop_address)).getText().toString());
		assertEquals("0571-88880002", ((TextView) shown.findViewById(R.id.shop_phone)).getText().toString());
	}

	@Test
	public void theHomeScreensFirstFixIsWhereTheSearchStarts() throws Exception {
		MainActivity home = MainActivityTest.open().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.2600);
		fix.setLongitude(120.1650);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		MainActivityTest.idle(300);
		// This activity gets no fix of its own, so its answer rests on the fix given to the home
		// screen.
		OverlayDemo map = Robolectric.buildActivity(OverlayDemo.class).setup().get();
		MainActivityTest.idle(1000);
		assertEquals("妈咪优选湖滨店", ((TextView) map.findViewById(R.id.shop_name)).getText().toString());
	}
}
