package com.zenrimex.android.sdk.ads.publish.listener;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

/** What a NativeControl tells its host after a request round. */
public interface IYumiNativeListener {
	/** count contents are ready to be polled. */
	void onLayerPrepared(int count);

	void onLayerFailed(LayerErrorCode code);
}
