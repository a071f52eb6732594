package com.altavel.adsdk;

/**
 * The SDK's settings, read by section and key: "intervaltime" is the banner refresh in seconds,
 * "adswitch" turns a slot's requests on, "c" is the channel sent with each request. Only the
 * defaults exist: no configuration is fetched.
 */
public class ConfigureModule {
	static int intervaltime = 30;
	static boolean adswitch = true;
	static String channel = "default";

	public static Object getConfigureData(String section, String key) {
		if ("intervaltime".equals(key)) {
			return intervaltime;
		}
		if ("adswitch".equals(key)) {
			return adswitch;
		}
		if ("c".equals(key)) {
			return channel;
		}
		return null;
	}
}
