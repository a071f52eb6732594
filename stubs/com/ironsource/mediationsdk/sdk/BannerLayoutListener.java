// Stand-in (outside mediation library): what a banner smash reports to its banner layout
package com.ironsource.mediationsdk.sdk;

import android.view.View;
import com.ironsource.mediationsdk.BannerSmash;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerLayoutListener {
    void attachSmashToBanner(BannerSmash smash, View bannerView);

    void onBannerAdLoaded(BannerSmash smash);

    void onBannerAdLoadFailed(IronSourceError error, BannerSmash smash);

    void onBannerAdClicked(BannerSmash smash);

    void onBannerAdScreenPresented(BannerSmash smash);

    void onBannerAdScreenDismissed(BannerSmash smash);

    void onBannerAdLeftApplication(BannerSmash smash);
}
