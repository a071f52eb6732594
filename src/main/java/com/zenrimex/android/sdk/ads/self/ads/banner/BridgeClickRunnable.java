/*
 * Runs a script in the banner's current page. The script calls CallAppObject.yumi_ad_click with
 * the fields of the page's first ADARGUMENTS entry and true as its second argument, so the click
 * comes back with its full details.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

/** The page's short yumi_ad_click: asks the page for the click's details, as the interstitial does. */
class BridgeClickRunnable implements Runnable {
    final BannerAD banner;

    BridgeClickRunnable(BannerAD banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.invokeJSMethod(banner.currentWebView,
                "(function() {CallAppObject.yumi_ad_click(window.ADARGUMENTS[0].clickUrl,"
                        + "true, window.ADARGUMENTS[0].isdownload,window.ADARGUMENTS[0].downloadurl,"
                        + " window.ADARGUMENTS[0].openurl,"
                        + "window.ADARGUMENTS[0].packagename,"
                        + " window.ADARGUMENTS[0].version,"
                        + "window.ADARGUMENTS[0].name);})()");
    }
}
