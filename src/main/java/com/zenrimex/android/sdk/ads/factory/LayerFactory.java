package com.zenrimex.android.sdk.ads.factory;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.layer.YumiBaseNativeLayer;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

/**
 * Makes the layer of a provider: the adapter class the config names, from the adapters package,
 * built with (Activity, YumiProviderBean). A layer made before for the same provider and activity is reused.
 */
public final class LayerFactory {
	private static final String ADAPTER_PACKAGE = "com.zenrimex.android.sdk.ads.adapters.";
	private static final LayerFactory INSTANCE = new LayerFactory();
	private WeakReference<Activity> poolActivity;

	private LayerFactory() {
	}

	public static LayerFactory getInstance() {
		return INSTANCE;
	}

	/** The layer, or null when the adapter class is missing or fails to build. */
	public YumiBaseNativeLayer createLayer(Activity activity, YumiProviderBean provider, Object extra) {
		Activity pooled = poolActivity == null ? null : poolActivity.get();
		if (pooled != activity) {
			NativeLayerPool.getInstance().release();
			poolActivity = new WeakReference<Activity>(activity);
		}
		String key = provider.getProviderName() + "/" + provider.getKey1() + "/" + provider.getKey2();
		YumiBaseNativeLayer layer = NativeLayerPool.getInstance().get(key);
		if (layer != null) {
			layer.setProvider(provider);
			return layer;
		}
		try {
			Class<?> type = Class.forName(ADAPTER_PACKAGE + provider.getAdapter());
			layer = (YumiBaseNativeLayer) type.getConstructor(Activity.class, YumiProviderBean.class)
					.newInstance(activity, provider);
			NativeLayerPool.getInstance().put(key, layer);
			return layer;
		} catch (Exception e) {
			ZplayDebug.e("LayerFactory", "no adapter " + provider.getAdapter(), e, true);
			return null;
		}
	}

	/** A new config: the layers made for the old one are not reused. */
	public void clear() {
		NativeLayerPool.getInstance().release();
	}
}
