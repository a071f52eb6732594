package com.altavel.adsdk;

import android.content.Context;

import com.altavel.adsdk.utils.SDKLog;

/**
 * The SDK's shared state: initAdManager fills the app, device and geo blocks that every ad
 * request sends, once per process; the track* calls count requests, answers and shows.
 */
public class AdManager {
	private static AdManager instance;
	static long splashLastUpdate = 0;
	static int requestCount, fetchedCount, showCount;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void initAdManager(Context context, String appid) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		AppInfo.initAppInfo(app);
		if (DeviceInfo.device == null) {
			DeviceInfo.initDeviceInfo(app);
		}
		GeoInfo.initGeoInfo(app);
	}

	static void trackRequestAd() {
		requestCount++;
		SDKLog.e("AdManager", "requests " + requestCount);
	}

	static void trackFetchedAd() {
		fetchedCount++;
		SDKLog.e("AdManager", "fetched " + fetchedCount);
	}

	static void trackShowAd() {
		showCount++;
		SDKLog.e("AdManager", "shown " + showCount);
	}
}
