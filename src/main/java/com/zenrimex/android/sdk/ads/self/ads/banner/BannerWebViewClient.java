/*
 * Watches the banner's web views. When the page in nextWebView finishes loading with an ad
 * attached as its tag, the banner is shown, at most once per client. A load error before that is
 * reported as a show failure. Any link the page opens counts as a click on the tagged ad.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.Failed;

/** Shows the next banner once its page has loaded; links in it count as a click. */
class BannerWebViewClient extends WebViewClient {
    final BannerAD banner;
    private boolean shown;

    BannerWebViewClient(BannerAD banner) {
        this.banner = banner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The tag check skips pages loaded without an ad, and the shown flag keeps a later finish
        // event from showing the banner twice.
        if (!shown && view == banner.nextWebView && view.getTag() != null) {
            shown = true;
            banner.showBanner();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!shown) {
            banner.onBannerShowFailed(Failed.FAILED_SHOW_UNPARSING);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdResponse ad = (AdResponse) view.getTag();
        if (ad != null) {
            ad.getAdDetail().setTargetUrl(url);
            banner.handleJsClick(null, null, null, null, null, ad.getAdDetail().getClickType(), false, "",
                    "", 0, "");
        }
        // Returning true stops the WebView from navigating to the link itself.
        return true;
    }
}
