/*
 * Static helpers of the SDK: the debug switch and its log, the user agent sent with ad requests,
 * and whether an advertised app is installed.
 */
package com.pelnotra.tgsdklib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

public class TGADUtil {
    private static final String TAG = "TGADSDK";
    private static boolean debug = false;

    public static void setDebug(final boolean debug) {
        TGADUtil.debug = debug;
    }

    /**
     * Logged only in debug mode.
     */
    public static void warning(final String msg) {
        if (debug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    /**
     * The WebView's user agent, or the system's http.agent when no WebView can be had.
     */
    public static String getUserAgent(final Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            warning(e.getLocalizedMessage());
            return System.getProperty("http.agent", "");
        }
    }

    public static boolean isInstallApp(final Context context, final String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
