// Stand-in for AMap bounds: the coordinates included.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
	/**
	 * Keeps every included point, not AMap's southwest and northeast corners.
	 */
	public final List<LatLng> points;

	LatLngBounds(List<LatLng> points) {
		this.points = points;
	}

	public static class Builder {
		private final List<LatLng> points = new ArrayList<LatLng>();

		public Builder include(LatLng p) {
			points.add(p);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new ArrayList<LatLng>(points));
		}
	}
}
