/*
 * Receives the user's answer to the download confirmation that handleClick shows when there is no
 * network.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.ActionCallback;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;

class DownloadCallback implements ActionCallback {
	final IntersititialAD owner;
	final AdResponse data;

	DownloadCallback(IntersititialAD owner, AdResponse data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onConfirm(boolean success) {
		// When success is true the ad is downloaded anyway; otherwise it is opened through
		// ActionLauncher's browser.
		if (success) {
			ZplayDebug.v_s(IntersititialAD.TAG, "点击下载", true);
			DownloadLauncher.startDownload(owner.activity, data.getAdDetail(), false);
		} else {
			ActionLauncher.openBrowser(owner.activity, data.getAdDetail(), null);
		}

	}
}
