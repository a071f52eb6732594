/*
 * Carries every argument of the page's full click call, so handleJsClick runs later with the same
 * values on the thread the runnable is posted to.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

/** The page's full yumi_ad_click, on the main thread. */
class BridgeClickParamsRunnable implements Runnable {
    final BannerAD banner;
    final String[] clickUrls, clickDownloadUrls, downloadedUrls, downloadCancelUrls, activatedUrls;
    final int clickType;
    final boolean isclose;
    final String resUrl, packageName, name;
    final int versionCode;

    BridgeClickParamsRunnable(BannerAD banner, String[] clickUrls, String[] clickDownloadUrls,
            String[] downloadedUrls, String[] downloadCancelUrls, String[] activatedUrls, int clickType,
            boolean isclose, String resUrl, String packageName, int versionCode, String name) {
        this.banner = banner;
        this.clickUrls = clickUrls;
        this.clickDownloadUrls = clickDownloadUrls;
        this.downloadedUrls = downloadedUrls;
        this.downloadCancelUrls = downloadCancelUrls;
        this.activatedUrls = activatedUrls;
        this.clickType = clickType;
        this.isclose = isclose;
        this.resUrl = resUrl;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.name = name;
    }

    @Override
    public void run() {
        // The arguments go in the same order as the constructor takes them, so adding a parameter
        // means changing the fields, the constructor and this call together, or values land in the
        // wrong slots.
        banner.handleJsClick(clickUrls, clickDownloadUrls, downloadedUrls, downloadCancelUrls, activatedUrls,
                clickType, isclose, resUrl, packageName, versionCode, name);
    }
}
