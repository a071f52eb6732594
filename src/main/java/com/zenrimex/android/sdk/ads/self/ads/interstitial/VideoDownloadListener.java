/*
 * Receives the result of an interstitial's video download. A success hands the file path to the
 * video view, and a failure reports a show failure.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.download.FileDownloader;

class VideoDownloadListener implements FileDownloader.Listener {
	final IntersititialAD owner;

	VideoDownloadListener(IntersititialAD owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadFinished(boolean success, int taskId, String filePath) {
		if (success) {
			// A success for another task id, or one arriving after videoView is null, is ignored,
			// but a failure is reported whatever its task id.
			if (owner.videoView != null && taskId == owner.videoTaskId) {
				ZplayDebug.i_s(IntersititialAD.TAG, "onDownloadComplate path = " + filePath, true);
				owner.videoView.setData(filePath);
			}
		} else {
			owner.reportShowFailed(Failed.FAILED_VIDEODOWNLOAD_FAILED);
		}
	}
}
