/*
 * Stand-in, not the real MRAID library: what an MRAID view tells its owner. Only the calls the
 * ad code makes and implements.
 */
package com.zenrimex.android.sdk.ads.mraid;

public interface MRAIDViewListener {
	void mraidViewLoaded(MRAIDView mraidView);

	void mraidViewExpand(MRAIDView mraidView);

	void mraidViewClose(MRAIDView mraidView);

	boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY);
}
