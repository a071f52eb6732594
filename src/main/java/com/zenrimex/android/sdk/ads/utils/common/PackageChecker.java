package com.zenrimex.android.sdk.ads.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

/** Installed apps: whether one is there, opening it, and what follows its install. */
public final class PackageChecker {
	private PackageChecker() {
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the app; false when it is not installed or has no launcher activity. */
	public static boolean tryLaunch(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** An app the SDK downloaded has been installed: open it. */
	public static void onInstalled(Context context, String packageName) {
		ZplayDebug.v("PackageChecker", "installed " + packageName, true);
		tryLaunch(context, packageName);
	}
}
