/*
 * Base for response parsers. Its static helpers read a key from a JSONObject and fall back to a
 * default when the key is missing or has the wrong type: false, -1, -1 and "" respectively.
 */
package com.altavel.adsdk;

import com.altavel.adsdk.net.ParseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser<T> implements ParseInfo {
	public static final String TAG = "JsonParser";

	public static boolean getBooleanValue(JSONObject jsonObj, String key) {
		boolean value = false;
		try {
			if (jsonObj.has(key))
				value = jsonObj.getBoolean(key);
		} catch (JSONException e) {
		}
		return value;
	}

	public static int getIntegerValue(JSONObject jsonObj, String key) {
		int value = -1;
		try {
			if (jsonObj.has(key))
				value = jsonObj.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}

	public static long getLongValue(JSONObject jsonObj, String key) {
		long value = -1;
		try {
			if (jsonObj.has(key))
				value = jsonObj.getLong(key);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * The value is trimmed, so "  abc " yields "abc".
	 */
	public static String getStringValue(JSONObject jsonObj, String key) {
		String value = "";
		try {
			if (jsonObj.has(key))
				value = jsonObj.getString(key).trim();
		} catch (JSONException e) {
		}
		return value;
	}

}
