/*
 * When the slide animation ends, calls the banner's onBannerShow with an empty string; start and
 * repeat events are ignored.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.view.animation.Animation;

/** The new banner has slid in: it is shown. */
class SlideOutListener implements Animation.AnimationListener {
    final BannerAD banner;

    SlideOutListener(BannerAD banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        banner.onBannerShow("");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
