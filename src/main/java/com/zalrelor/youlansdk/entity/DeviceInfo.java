/*
 * Builds, in one call to create, the device facts that the requests report: build fields, the
 * Android id, the package name, a hashed device id, the country, the user agent, the network type
 * and the screen size. Each source that may be missing has a fallback, so create still returns a
 * filled object: the locale's country, the http.agent property, or an empty network type.
 */
package com.zalrelor.youlansdk.entity;

import android.Manifest.permission;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.PermissionUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * What the requests say about the device. imei holds the MD5 of the device id, or "" when the
 * phone-state permission is missing or the system refuses it.
 */
public class DeviceInfo {
    public String imei = "";
    public String androidId;
    public String model;
    public String brand;
    public String serial;
    public String userAgent;
    public String packageName;
    /** Country code of the network, lower case, e.g. "cn". */
    public String country;
    /** "wifi", "mobile", ... or "" without a connection. */
    public String networkType = "";
    /** "widthxheight" in pixels. */
    public String screenSize;

    @SuppressWarnings({"deprecation", "HardwareIds", "MissingPermission"})
    public static DeviceInfo create(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.model = Build.MODEL;
        info.brand = Build.BRAND;
        info.serial = Build.SERIAL;
        info.packageName = context.getPackageName();
        info.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            info.country = tm.getNetworkCountryIso();
            if (PermissionUtil.check(context, permission.READ_PHONE_STATE)) {
                try {
                    String id = tm.getDeviceId();
                    if (id != null) {
                        byte[] md5 = MessageDigest.getInstance("MD5").digest(id.getBytes());
                        // %032x keeps the leading zeros that BigInteger drops, so the hash is
                        // always 32 hex digits; a digest starting with byte 0x0f gives "0f..." and
                        // not "f...".
                        info.imei = String.format("%032x", new BigInteger(1, md5));
                    }
                } catch (Exception e) {
                    Logger.error(DeviceInfo.class, e);
                }
            }
        }
        // Also reached when there is no TelephonyManager at all; a locale of China, for example,
        // yields "cn".
        if (info.country == null || info.country.isEmpty()) {
            info.country = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        }

        try {
            info.userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // The property can itself be unset, and then userAgent is null.
            info.userAgent = System.getProperty("http.agent");
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName is checked for null because lower-casing a null name would throw.
        if (network != null && network.isConnected() && network.getTypeName() != null) {
            info.networkType = network.getTypeName().toLowerCase(Locale.US);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 display gives "1080x1920".
        info.screenSize = dm.widthPixels + "x" + dm.heightPixels;
        return info;
    }
}
