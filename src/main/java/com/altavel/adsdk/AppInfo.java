/*
 * Reads the host app's label, package, version and first-install time once into static fields, and
 * builds the JSON object that AdView sends as "app". It also records the cache and files
 * directories. After the first call initAppInfo returns true at once without reading anything
 * again.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public class AppInfo {
	public static String appName = "";
	public static String versionName = "";
	public static String packageName = "";
	public static int versionCode = 0;
	public static long installTime = 0;
	public static String packageCacheDir = null;
	public static String packageDataDir = null;
	public static JSONObject app;
	
	private static boolean isInited = false;
	public static final boolean initAppInfo(Context context) {
		if (isInited) {
			return isInited;
		}
		PackageManager pm = context.getPackageManager();
		// If any lookup throws, the remaining fields keep their defaults and app may be null or
		// partly filled; isInited still becomes true, so the read is never retried.
		try {
			ApplicationInfo appinfos =context.getApplicationInfo();
			appName = appinfos.loadLabel(pm).toString();
			packageName = context.getPackageName();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
			installTime = pinfo.firstInstallTime;
			
			
			app = new JSONObject();
			app.put("an", appName);
			app.put("pkg", packageName);
			app.put("ver", versionName);
			app.put("vc", versionCode);
			app.put("ist", installTime);
			
		} catch (Exception e) {
		}
		packageCacheDir = context.getCacheDir().getAbsolutePath();
		packageDataDir = context.getFilesDir().getAbsolutePath();
		isInited = true;
		return isInited;
	}
}
