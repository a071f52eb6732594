/*
 * Static helpers that ask the PackageManager about an installed package: its version name and
 * code, its application label, the activity and service class names it declares, and whether the
 * calling app holds a permission. A failed lookup returns a fallback value (an empty string, 0 or
 * an empty set) instead of throwing. As a result, callers cannot tell a missing package from an
 * empty result.
 */
package com.zenrimex.android.sdk.ads.utils.device;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import java.util.HashSet;
import java.util.Set;

/**
 * 获取包信息工具类
 */
public final class PackageUtils {

	/**
	 * 获取版本名称
	 */
	public static String getVersionName(PackageManager pm, String pkgName) {
		// Stays "" when the package is not installed. versionName itself may be null when the
		// manifest sets none.
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(pkgName, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;

	}

	/**
	 * 获取Activity
	 */
	public static Set<String> getActivityNames(Context context) {
		Set<String> activityNames = new HashSet<String>();
		try {
			PackageManager packageManager = context.getPackageManager();
			// The GET_ACTIVITIES flag is needed for the activities array to be filled in. If the
			// array is null, the loop throws and the catch returns the empty set.
			ActivityInfo[] activities = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;

			for (ActivityInfo acInfo : activities) {
				activityNames.add(acInfo.name);
			}

		} catch (Exception e) {
			ZplayDebug.e("PackageInfoGetter", "", e, true);
		}

		return activityNames;
	}

	/**
	 * 权限检查
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Checks the permission against the calling app's own package only; the result is true
		// only for PERMISSION_GRANTED.
		boolean hasPermission = true;

		PackageManager pm = context.getPackageManager();
		int checkState = pm.checkPermission(permission, context.getPackageName());

		if (checkState != PackageManager.PERMISSION_GRANTED) {
			hasPermission = false;
		}

		return hasPermission;
	}

	/**
	 * 版本号
	 */
	public static int getVersionCode(PackageManager pm, String pkgName) {
		// Stays 0 when the package is not found.
		int versionCode = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(pkgName, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;

	}

	/**
	 * 获取Service
	 */
	public static Set<String> getServiceNames(Context context) {
		Set<String> serviceNames = new HashSet<String>();
		try {
			PackageManager packageManager = context.getPackageManager();
			// An app that declares no services gets a null array here, which reaches the catch and
			// yields an empty set.
			ServiceInfo[] services = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;

			for (ServiceInfo serviceInfo : services) {
				serviceNames.add(serviceInfo.name);
			}

		} catch (Exception e) {
			ZplayDebug.e("PackageInfoGetter", "", e, true);
		}

		return serviceNames;
	}

	/**
	 * 应用程序名称
	 */
	public static String getAppLabel(PackageManager pm, String pkgName) {
		// Stays "" when the package is not found.
		String appLabel = "";
		try {
			ApplicationInfo pi = pm.getApplicationInfo(pkgName, 0);
			appLabel = pi.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appLabel;

	}
}
