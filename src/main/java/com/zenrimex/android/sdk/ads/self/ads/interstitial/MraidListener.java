/*
 * Passes MRAID view events to the owner. Loading marks the ad PREPARED and reports it with a fixed
 * message; expand and close do nothing, and resize returns false.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import com.zenrimex.android.sdk.ads.mraid.MRAIDView;
import com.zenrimex.android.sdk.ads.mraid.MRAIDViewListener;

class MraidListener implements MRAIDViewListener {
	final IntersititialAD owner;

	MraidListener(IntersititialAD owner) {
		this.owner = owner;
	}

	@Override
	public void mraidViewLoaded(MRAIDView mraidView) {
		owner.state = State.PREPARED;
		owner.listener.onPrepared("富媒体插屏准备完成");
	}

	@Override
	public void mraidViewExpand(MRAIDView mraidView) {
	}

	@Override
	public boolean mraidViewResize(MRAIDView mraidView, int width, int height,
			int offsetX, int offsetY) {
		return false;
	}

	@Override
	public void mraidViewClose(MRAIDView mraidView) {
	}
}
