/*
 * Reads the device and app facts the SDK reports: user agent, ids, carrier, OS, screen, locale,
 * network type and the like. Each read that needs a permission or a service the device lacks
 * gives an empty value rather than failing. Ids that need a permission this app may not hold
 * (IMEI, IMSI, MAC) are left empty.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

final class AgentProvider {
    /**
     * Only static methods are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private AgentProvider() {
    }

    static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // When the http.agent property is missing or empty, a Dalvik-style string is built
        // instead; for example, release "13" and model "Pixel 7" give "Dalvik/2.1.0 (Linux; U;
        // Android 13; Pixel 7)".
        return agent != null && agent.length() > 0 ? agent
                : "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id and any exception from the lookup both come back as "", so callers never
            // see null.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    static String getImei(Context context) { return ""; }

    static String getImsi(Context context) { return ""; }

    static String getMacAddress(Context context) { return ""; }

    static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without a telephony service, a null operator name, or an exception all give
            // "".
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    static String getOsVersion() { return Build.VERSION.RELEASE; }

    static String getManufacturer() { return Build.MANUFACTURER; }

    static String getModel(Context context) { return Build.MODEL; }

    static String getNetworkType(Context context) {
        // Wi-Fi is tested first, so a device that reports both kinds of connection counts as WIFI;
        // with neither connected the result is "".
        if (NetworkUtils.isWifiConnected(context)) return NetworkType.WIFI.toString();
        if (NetworkUtils.isMobileConnected(context)) return NetworkType.MOBILE.toString();
        return "";
    }

    static String getLanguage() { return Locale.getDefault().getLanguage(); }

    /**
     * Width, height and density all read these metrics, so they are in pixels for the display's
     * current configuration.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    static int getScreenWidth(Context context) { return metrics(context).widthPixels; }

    static int getScreenHeight(Context context) { return metrics(context).heightPixels; }

    static float getScreenDensity(Context context) { return metrics(context).density; }

    static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; the size constants rise from small through
        // xlarge, so LARGE and XLARGE count as a tablet, while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Gives the Configuration orientation constant, so 1 means portrait and 2 means landscape.
     */
    static int getOrientation(Context context) { return context.getResources().getConfiguration().orientation; }

    /** True on a test-keys build or where an su binary is found. */
    static boolean isRooted(Context context) {
        // Build tags are checked first; the su search runs only when the tags lack test-keys, and
        // it stops at the first of the three directories holding su.
        if (SystemPropertyReader.getSystemProperty(context, "ro.build.tags").contains("test-keys")) return true;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    /**
     * The context is not used; the id comes from the default time zone, such as "Europe/Berlin".
     */
    static String getTimeZone(Context context) { return TimeZone.getDefault().getID(); }

    static String getAppId() {
        return Dorrarex.sharedInstance().getAppId();
    }

    static String getBundleId(Context context) { return context.getPackageName(); }

    static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName and a failed package lookup both give "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
