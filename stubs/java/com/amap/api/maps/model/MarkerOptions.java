// Stand-in for AMap marker options: keeps position, title and snippet; the drawing options are taken and dropped.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
	LatLng position;
	String title, snippet;

	public MarkerOptions position(LatLng p) {
		position = p;
		return this;
	}

	public MarkerOptions title(String t) {
		title = t;
		return this;
	}

	public MarkerOptions snippet(String s) {
		snippet = s;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		return this;
	}

	public MarkerOptions perspective(boolean b) {
		return this;
	}

	public MarkerOptions draggable(boolean b) {
		return this;
	}

	public MarkerOptions period(int period) {
		return this;
	}
}
