/*
 * Builds the JSON parts of an ad request. The device object comes from DeviceInfo and AdIdHelper,
 * the app object from the package manager, and the impression part is a one-element array. Each
 * call builds a new object and lets put throw JSONException. The get methods are plain aliases of
 * the build methods.
 */
package com.zenrimex.android.sdk.ads.self.request;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.utils.device.AdIdHelper;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The device, app and impression parts of an ad request. */
public final class AdRequestParams {
	private AdRequestParams() {
	}

	/** withLocation adds the last known location. */
	public static JSONObject buildDevice(Activity activity, boolean withLocation) throws JSONException {
		JSONObject device = new JSONObject();
		// The screen size is read as width then height, so the array needs at least two entries.
		int[] screen = DeviceInfo.getScreenSize(activity);
		device.put("brand", DeviceInfo.getBrand());
		device.put("model", DeviceInfo.getModel());
		device.put("manufacturer", DeviceInfo.getManufacturer());
		device.put("os", "android");
		device.put("osv", DeviceInfo.getReleaseVersion());
		device.put("sdkInt", DeviceInfo.getSdkInt());
		device.put("deviceId", DeviceInfo.getDeviceId(activity));
		device.put("androidId", DeviceInfo.getAndroidId(activity));
		device.put("androidAdId", AdIdHelper.getAndroidAdId(activity));
		device.put("operator", DeviceInfo.getSimOperator(activity));
		device.put("connectionType", DeviceInfo.getOperatorType(activity));
		device.put("w", screen[0]);
		device.put("h", screen[1]);
		device.put("density", DeviceInfo.getDensity(activity));
		device.put("orientation", DeviceInfo.getOrientation(activity));
		device.put("isTablet", DeviceInfo.isTablet(activity));
		device.put("language", DeviceInfo.getLocale());
		// Location is read only when asked for. Otherwise lat and lon are left out of the object
		// entirely.
		if (withLocation) {
			DeviceInfo.LocationInfo location = DeviceInfo.getLocationInfo(activity);
			device.put("lat", location.latitude);
			device.put("lon", location.longitude);
		}
		return device;
	}

	public static JSONObject getDeviceParams(Activity activity, boolean withLocation) throws JSONException {
		return buildDevice(activity, withLocation);
	}

	public static JSONObject buildApp(Activity activity, String appId) throws JSONException {
		JSONObject app = new JSONObject();
		app.put("appid", appId);
		app.put("bundle", activity.getPackageName());
		// Any failure while reading the package info, such as an unknown package, sends ver as ""
		// instead of failing the build.
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			app.put("ver", info.versionName);
		} catch (Exception e) {
			app.put("ver", "");
		}
		app.put("sdkVersionCode", SdkConstants.getVersionCode());
		return app;
	}

	public static JSONObject getAppParams(Activity activity, String appId) throws JSONException {
		return buildApp(activity, appId);
	}

	/** One impression of the size the server picks. */
	public static JSONArray buildImp() throws JSONException {
		// Gives [{"count":1,"type":0}], with no w or h.
		return getImpParams(1, 0);
	}

	/** One impression of the given size in pixels (a full-screen video). */
	public static JSONArray buildImp(Activity activity, int width, int height) throws JSONException {
		// The activity is not read. For 1080 by 1920 the result is
		// [{"w":1080,"h":1920,"count":1}], with no type.
		JSONObject imp = new JSONObject();
		imp.put("w", width);
		imp.put("h", height);
		imp.put("count", 1);
		return new JSONArray().put(imp);
	}

	/** count ads of one type (3: native). */
	public static JSONArray getImpParams(int count, int type) throws JSONException {
		// count is not checked, so 0 or a negative value goes out as given.
		JSONObject imp = new JSONObject();
		imp.put("count", count);
		imp.put("type", type);
		return new JSONArray().put(imp);
	}
}
