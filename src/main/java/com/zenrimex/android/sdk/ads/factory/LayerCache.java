/*
 * Keeps, per slot id, the config a control put in force. The static map is reached only through
 * synchronized methods. put replaces any earlier config for the same id, and get returns null for
 * an id never put or already removed.
 */
package com.zenrimex.android.sdk.ads.factory;

import com.zenrimex.android.sdk.ads.beans.YumiResultBean;

import java.util.HashMap;
import java.util.Map;

/** The config in force for each slot id while its control lives. */
public final class LayerCache {
	private static final Map<String, YumiResultBean> CONFIGS = new HashMap<String, YumiResultBean>();

	private LayerCache() {
	}

	public static synchronized void put(String yumiId, YumiResultBean config) {
		CONFIGS.put(yumiId, config);
	}

	public static synchronized YumiResultBean get(String yumiId) {
		return CONFIGS.get(yumiId);
	}

	public static synchronized void remove(String yumiId) {
		CONFIGS.remove(yumiId);
	}
}
