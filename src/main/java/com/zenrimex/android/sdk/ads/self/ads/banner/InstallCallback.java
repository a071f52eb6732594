/*
 * Holds the banner and the clicked ad until the user answers the download prompt.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.ActionCallback;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;

/** The answer to the download prompt of a banner click: download, or open the landing page. */
class InstallCallback implements ActionCallback {
    final BannerAD banner;
    final AdResponse ad;

    InstallCallback(BannerAD banner, AdResponse ad) {
        this.banner = banner;
        this.ad = ad;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        // A confirmed answer starts downloading the ad from the banner's activity. A refusal opens
        // the ad's landing page in the browser instead.
        if (confirmed) {
            DownloadLauncher.startDownload(banner.activity, ad.getAdDetail(), false);
        } else {
            ActionLauncher.openBrowser(banner.activity, ad.getAdDetail(), null);
        }
    }
}
