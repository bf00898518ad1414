// Stand-in for an AMap fix: a platform Location with province, city, district and the "desc" extra from the platform Geocoder, or empty.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import java.util.List;

public class AMapLocation extends Location {
	private static Geocoder geocoder;
	private String province = "", city = "", district = "";

	/** For tests only: the Geocoder fixes are looked up with (null for a new platform one). */
	public static void setGeocoder(Geocoder g) {
		geocoder = g;
	}

	AMapLocation(Location l, Context context) {
		super(l);
		String desc = "";
		try {
			List<Address> list = (geocoder != null ? geocoder : new Geocoder(context)).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				province = nz(a.getAdminArea());
				city = nz(a.getLocality());
				district = nz(a.getSubLocality());
				desc = nz(a.getAddressLine(0));
			}
		} catch (Exception e) {
		}
		Bundle b = l.getExtras() == null ? new Bundle() : new Bundle(l.getExtras());
		b.putString("desc", desc);
		setExtras(b);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
