// Stand-in for the AMap UI settings: nothing to draw, so nothing is kept.
package com.amap.api.maps;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {}
}
