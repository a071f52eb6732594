/*
 * Reports whether a package is installed by asking PackageManager for its info, treating any
 * lookup failure as not installed.
 */
package com.altavel.adsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
	public static boolean isPkgInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return false;
		}
	}
}
