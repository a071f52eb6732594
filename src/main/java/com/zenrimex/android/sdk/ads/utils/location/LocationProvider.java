/*
 * Returns the newest last-known fix across the enabled providers, or null when both location
 * permissions are denied, the service is missing, or no provider has a fix.
 */
package com.zenrimex.android.sdk.ads.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/** The last known location, when the app may read it; null otherwise. */
public final class LocationProvider {
	private static final LocationProvider INSTANCE = new LocationProvider();

	private LocationProvider() {
	}

	public static LocationProvider getInstance() {
		return INSTANCE;
	}

	public Location getLocation(Context context) {
		// Either permission is enough; null comes back only when both are denied.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// The newest fix by time wins; for example, a fix stamped 100 replaces one stamped
				// 90.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}
}
