/*
 * Checks that the app is set up for the SDK: the INTERNET permission is granted and both ad
 * activities are declared in the manifest. check returns the first problem found, or "".
 */
package com.pelnotra.tgsdklib.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pelnotra.tgsdklib.TGVideoActivity;
import com.pelnotra.tgsdklib.TGWebActivity;

public class EnvironmentChecker {
    private static EnvironmentChecker instance = null;
    private final Context context;

    private EnvironmentChecker(final Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EnvironmentChecker getInstance(final Context context) {
        if (instance == null) {
            instance = new EnvironmentChecker(context);
        }
        return instance;
    }

    public String check() {
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(Manifest.permission.INTERNET, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            return "Permission missing: " + Manifest.permission.INTERNET;
        }
        for (Class<?> activity : new Class<?>[]{TGVideoActivity.class, TGWebActivity.class}) {
            try {
                pm.getActivityInfo(new ComponentName(context, activity), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return activity.getName() + " is not declared in AndroidManifest.xml";
            }
        }
        return "";
    }
}
