/*
 * Fills the static device JSON and densityDpi from the context's display metrics and Build values;
 * initDeviceInfo must run before either is read, or device stays null and densityDpi keeps the 160
 * dpi default.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The device block of each ad request, and the screen density the web views zoom by.
 */
public class DeviceInfo {
	public static JSONObject device;
	public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;

	static void initDeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		densityDpi = metrics.densityDpi;
		try {
			JSONObject json = new JSONObject();
			json.put("os", "android");
			json.put("osv", Build.VERSION.RELEASE);
			json.put("make", Build.MANUFACTURER);
			json.put("model", Build.MODEL);
			json.put("sw", metrics.widthPixels);
			json.put("sh", metrics.heightPixels);
			json.put("dpi", metrics.densityDpi);
			json.put("lang", Locale.getDefault().getLanguage());
			// Assigned only after every put has succeeded, so a failure leaves the previous value
			// in place.
			device = json;
		} catch (Exception e) {
		}
	}

	/**
	 * Day of the year, 1 to 366, in the default time zone; it carries no year.
	 */
	public static int getToday() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}
}
