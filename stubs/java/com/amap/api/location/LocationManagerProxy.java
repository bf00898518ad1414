// Stand-in for the AMap location manager: hands on the platform LocationManager's fixes ("lbs" is the network provider) on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private static LocationManagerProxy instance;
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) instance = new LocationManagerProxy(app);
		return instance;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener l) {
		removeUpdates(l);
		LocationListener p = loc -> l.onLocationChanged(new AMapLocation(loc, context));
		listeners.put(l, p);
		// The "lbs" name is served here by the platform network provider, whereas the AMap SDK
		// locates through its own service.
		manager.requestLocationUpdates(LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
				minTime, minDistance, p, Looper.getMainLooper());
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener l) {
		requestLocationUpdates(provider, minTime, minDistance, l);
	}

	public void removeUpdates(AMapLocationListener l) {
		LocationListener p = listeners.remove(l);
		if (p != null) manager.removeUpdates(p);
	}

	public void destroy() {
		for (LocationListener p : listeners.values()) manager.removeUpdates(p);
		listeners.clear();
		instance = null;
	}

	public void destory() {
		destroy();
	}
}
