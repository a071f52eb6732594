/*
 * Hands the page's show urls to the banner's handleJsShow when the runnable runs.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

/** The page's yumi_ad_show, on the main thread. */
class BridgeShowRunnable implements Runnable {
    final BannerAD banner;
    final String[] urls;

    BridgeShowRunnable(BannerAD banner, String[] urls) {
        this.banner = banner;
        this.urls = urls;
    }

    @Override
    public void run() {
        banner.handleJsShow(urls);
    }
}
