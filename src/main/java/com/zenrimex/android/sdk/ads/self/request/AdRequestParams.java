package com.zenrimex.android.sdk.ads.self.request;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.utils.device.AdIdHelper;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo2;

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
		int[] screen = DeviceInfo2.getScreenSize(activity);
		device.put("brand", DeviceInfo2.getBrand());
		device.put("model", DeviceInfo2.getModel());
		device.put("manufacturer", DeviceInfo2.getManufacturer());
		device.put("os", "android");
		device.put("osv", DeviceInfo2.getReleaseVersion());
		device.put("sdkInt", DeviceInfo2.getSdkInt());
		device.put("deviceId", DeviceInfo2.getDeviceId(activity));
		device.put("androidId", DeviceInfo2.getAndroidId(activity));
		device.put("androidAdId", AdIdHelper.getAndroidAdId(activity));
		device.put("operator", DeviceInfo2.getSimOperator(activity));
		device.put("connectionType", DeviceInfo2.getOperatorType(activity));
		device.put("w", screen[0]);
		device.put("h", screen[1]);
		device.put("density", DeviceInfo2.getDensity(activity));
		device.put("orientation", DeviceInfo2.getOrientation(activity));
		device.put("isTablet", DeviceInfo2.isTablet(activity));
		device.put("language", DeviceInfo2.getLocale());
		if (withLocation) {
			DeviceInfo2.LocationInfo location = DeviceInfo2.getLocationInfo(activity);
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
		return getImpParams(1, 0);
	}

	/** One impression of the given size in pixels (a full-screen video). */
	public static JSONArray buildImp(Activity activity, int width, int height) throws JSONException {
		JSONObject imp = new JSONObject();
		imp.put("w", width);
		imp.put("h", height);
		imp.put("count", 1);
		return new JSONArray().put(imp);
	}

	/** count ads of one type (3: native). */
	public static JSONArray getImpParams(int count, int type) throws JSONException {
		JSONObject imp = new JSONObject();
		imp.put("count", count);
		imp.put("type", type);
		return new JSONArray().put(imp);
	}
}
