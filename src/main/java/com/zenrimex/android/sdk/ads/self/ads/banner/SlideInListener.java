/*
 * When the slide animation ends, removes the banner's previous WebView from the content layout,
 * destroys it and clears the reference to it.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.view.animation.Animation;
import android.webkit.WebView;

/** The old banner has slid out: it leaves the layout. */
class SlideInListener implements Animation.AnimationListener {
    final BannerAD banner;

    SlideInListener(BannerAD banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WebView old = banner.lastWebView;
        // If contentLayout is null, lastWebView stays set and is not destroyed. A second end
        // callback finds null and does nothing.
        if (old != null && banner.contentLayout != null) {
            banner.contentLayout.removeView(old);
            old.destroy();
            banner.lastWebView = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
