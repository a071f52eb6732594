/*
 * Carries the show URLs from the bridge's yumi_ad_show to showAd on the UI thread.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

class ShowRunnable implements Runnable {
	final IntersititialAD owner;
	final String[] args;

	ShowRunnable(IntersititialAD owner, String[] args) {
		this.owner = owner;
		this.args = args;
	}

	@Override
	public void run() {
		owner.showAd(args);
	}
}
