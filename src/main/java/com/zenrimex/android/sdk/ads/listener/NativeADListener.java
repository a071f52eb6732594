package com.zenrimex.android.sdk.ads.listener;

import com.zenrimex.android.sdk.ads.publish.NativeContent;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

import java.util.List;

/** What a native layer tells its control: contents from a provider, or its failure. */
public interface NativeADListener {
	void onLayerPrepared(List<NativeContent> contents, String providerName);

	void onLayerPreparedFailed(LayerErrorCode errorCode, String providerName);
}
