// Stand-in for the AMap map: keeps its markers, activates the location source and calls the loaded listener once laid out, shows the adapter's info window view in the MapView.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private LocationSource source;
	private boolean myLocation;
	private OnMapLoadedListener loadedListener;
	private OnInfoWindowClickListener infoClickListener;
	private InfoWindowAdapter adapter;
	private View infoWindow;
	private Marker shown;
	/** The last camera move and the last location handed to the map, kept for tests. */
	public CameraUpdate camera;
	public android.location.Location myLocationFix;

	AMap(MapView view) {
		this.view = view;
	}

	void loaded() {
		if (myLocation && source != null) source.activate(l -> myLocationFix = l);
		if (loadedListener != null) loadedListener.onMapLoaded();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		return m;
	}

	/**
	 * Returns every added marker, on screen or not, whereas AMap gives only those in view.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Called by Marker: shows the adapter's view for it, or hides its info window. */
	public void infoWindow(Marker m, boolean show) {
		if (!show && m != shown) return;
		if (infoWindow != null) view.removeView(infoWindow);
		infoWindow = null;
		shown = null;
		if (!show || adapter == null) return;
		View v = adapter.getInfoWindow(m);
		if (v == null) v = adapter.getInfoContents(m);
		if (v == null) return;
		v.setOnClickListener(c -> {
			if (infoClickListener != null) infoClickListener.onInfoWindowClick(m);
		});
		// The info window is centred in the MapView rather than drawn above its marker as AMap
		// does.
		view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		infoWindow = v;
		shown = m;
	}

	/**
	 * The camera move is only recorded here; AMap moves the map.
	 */
	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource s) {
		source = s;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocation = enabled;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener l) {
		loadedListener = l;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoClickListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter a) {
		adapter = a;
	}

	/**
	 * These are ignored here, so the location type and these listeners never take effect, unlike
	 * in AMap.
	 */
	public void setMyLocationType(int type) {}
	public void setOnMarkerDragListener(OnMarkerDragListener l) {}
	public void setOnMarkerClickListener(OnMarkerClickListener l) {}
	public void setOnMapClickListener(OnMapClickListener l) {}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}
}
