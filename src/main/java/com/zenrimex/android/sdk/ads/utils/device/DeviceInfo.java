/*
 * Static getters that collect device, display, network-operator and location details, each reduced
 * to a plain string or number. Most telephony getters catch every exception and return "", so
 * callers get a value even without the permission or telephony hardware. The user agent is cached
 * in a static field that is filled asynchronously on the UI thread. The operator helpers build on
 * one another: getMcc and getMnc split the cleaned string from getSimOperator, and getOperatorType
 * classifies the subscriber id by its prefix.
 */
package com.zenrimex.android.sdk.ads.utils.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.utils.location.LocationProvider;

import java.util.Locale;

/**
 * 手机系统信息
 */
public final class DeviceInfo {

	// ===========内部类 begin=============
	/**
	 * 手机位置信息
	 */
	public static class LocationInfo {
		public String longitude;
		public String latitude;
		/**
		 * Fix time from Location.getTime, in milliseconds since the epoch, stored as a string;
		 * getLocationInfo sets "0" when there is no location.
		 */
		public String time;
	}

	// ===========内部类 end=============

	static String userAgent;

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取手机ua（首次调用时在UI线程异步获取，返回空字符串）
	 */
	public static String getUserAgent(final Activity activity) {
		// The first call returns "" and posts WebView creation to the UI thread; later calls
		// return the cached string once that has run. If the WebView throws, userAgent stays null,
		// so the next call tries again.
		if (userAgent != null) {
			return userAgent;
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						userAgent = new WebView(activity).getSettings().getUserAgentString();
					} catch (Exception e) {

					}
				}
			});
		}
		return "";
	}

	public static String getDeviceId(Context context) {

		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			// Falls back to the Android ID when the telephony id is null; any exception yields "".
			result = tm.getDeviceId();

			if (result == null) {
				result = getAndroidId(context);
			}

		} catch (Exception e) {
			result = "";
		}

		return result;

	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机IMEI串号
	 */
	public static String getImei(Context context) {

		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			// Same telephony id as getDeviceId, but with no Android ID fallback: null becomes "".
			result = tm.getDeviceId();
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
		}

		return result;

	}

	/**
	 * True only when the window's FLAG_FULLSCREEN bit is set.
	 */
	public static boolean isFullscreen(Activity activity) {
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
			return true;
		else
			return false;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getSubscriberId(Context context) {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			result = tm.getSubscriberId();
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取屏幕大小（分别是宽和高)
	 */
	public static int[] getScreenSize(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		// Width and height in pixels from the resource display metrics, truncated to int, in the
		// current orientation.
		return new int[] { (int) width, (int) height };
	}

	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	/**
	 * 获取手机Mac地址
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "";

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		// Returns "" when there is no connection info or no MAC address.
		if (info != null) {
			macAddress = info.getMacAddress();
			if (macAddress == null) {
				macAddress = "";
			}
		}

		return macAddress;
	}

	public static String getSimOperator(Context context) {
		String simOperator = "";
		try {

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			simOperator = tm.getSimOperator();

			if (simOperator == null || simOperator.equals("")) {
				return "";
			}

			// A value longer than six characters is treated as a comma-separated list, and only
			// its first entry is kept. For example, "46000,46001" gives "46000". Any remaining
			// commas are then removed.
			if (simOperator.length() > 6) {
				simOperator = simOperator.split(",")[0];
			}

			simOperator = simOperator.replace(",", "");

		} catch (Exception e) {

		}
		return simOperator;
	}

	public static String getMnc(Context context) {
		String simOperator = getSimOperator(context);

		String mnc = "";

		// Needs at least five characters: the first three are taken as the MCC and the rest as the
		// MNC. For example, "46001" gives "01" here and "460" from getMcc.
		if (simOperator.length() < 5) {
			return "";
		}

		mnc = simOperator.substring(3);

		return mnc;
	}

	public static String getMcc(Context context) {

		String mnc = getSimOperator(context);

		if (mnc.length() < 5) {
			return "";
		}

		return mnc.substring(0, 3);
	}

	/**
	 * 手机国家(ISO)
	 */
	public static String getSimCountryIso(Context context) {

		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return "";
			}
			if (tm != null) {
				result = tm.getSimCountryIso();
			}
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取手机android_id
	 */
	public static String getAndroidId(Context context) {
		final String r = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Returns a fixed string of sixteen zeros when the setting is absent, so the result is
		// never null.
		return r == null ? "0000000000000000" : r;
	}

	/**
	 * 获取运营商（中国移动,中国联通,中国电信)
	 */
	public static int getOperatorType(Context context) {
		// Classifies by subscriber id prefix. It returns 1, 2 or 3 for the three prefix groups
		// marked by the inline comments, 4 for "46020", and 0 for any other prefix or an empty id.
		String imsi = getSubscriberId(context);
		if (imsi != null && imsi.length() > 0) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
				// 移动
				return 1;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				// 联通
				return 2;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
				// 电信
				return 3;
			} else if (imsi.startsWith("46020")) {
				return 4;
			} else {
				return 0;
			}

		}

		return 0;
	}

	/**
	 * 是否是平板
	 */
	public static int isTablet(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		float height = dm.heightPixels;

		double diagonalPixel = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		float density = dm.density;
		// Divides the pixel diagonal by 160 times density, giving the diagonal in 160-dp units.
		// For example, 1600×2560 at density 2.0 gives about 3019 / 320 ≈ 9.4, so the method
		// returns 1. 1080×1920 at density 3.0 gives about 4.6, so it returns 0.
		double diagonalDp = diagonalPixel / (160 * density);

		if (diagonalDp < 8.0000000) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 方向 0 代表横向 1 代表竖向
	 * 
	 * @param context
	 *            android上下文
	 */
	public static int getOrientation(Context context) {
		// 0 only for landscape; portrait, square and undefined orientations all give 1.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
	}

	public static LocationInfo getLocationInfo(Context context) {

		Location location = LocationProvider.getInstance().getLocation(context);
		LocationInfo info = new LocationInfo();
		// Without a location the fields become "0.0", "0.0" and "0" instead of null.
		if (location != null) {
			info.latitude = String.valueOf(location.getLatitude());
			info.longitude = String.valueOf(location.getLongitude());
			info.time = String.valueOf(location.getTime());
		} else {
			info.latitude = "0.0";
			info.longitude = "0.0";
			info.time = "0";
		}

		return info;
	}
}
