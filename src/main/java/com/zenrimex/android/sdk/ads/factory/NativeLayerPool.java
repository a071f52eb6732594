package com.zenrimex.android.sdk.ads.factory;

import com.zenrimex.android.sdk.ads.layer.YumiBaseNativeLayer;

import java.util.HashMap;
import java.util.Map;

/** The native layers made so far, one per provider and keys, reused across rounds. */
public final class NativeLayerPool {
	private static final NativeLayerPool INSTANCE = new NativeLayerPool();
	private final Map<String, YumiBaseNativeLayer> layers = new HashMap<String, YumiBaseNativeLayer>();

	private NativeLayerPool() {
	}

	public static NativeLayerPool getInstance() {
		return INSTANCE;
	}

	synchronized YumiBaseNativeLayer get(String key) {
		return layers.get(key);
	}

	synchronized void put(String key, YumiBaseNativeLayer layer) {
		layers.put(key, layer);
	}

	/** Forgets every layer. */
	public synchronized void release() {
		layers.clear();
	}
}
