package com.altavel.adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;

/**
 * The geo block of each ad request: the last known network position, when the app may read it.
 */
public class GeoInfo {
	public static JSONObject loc = new JSONObject();

	static void initGeoInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (last != null) {
					json.put("lat", last.getLatitude());
					json.put("lon", last.getLongitude());
				}
			}
		} catch (Exception e) {
		}
		loc = json;
	}
}
