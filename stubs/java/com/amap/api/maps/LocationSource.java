// Stand-in for the AMap location source the map activates when my-location is on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);
	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
