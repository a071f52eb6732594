// Stand-in (outside mediation library): what a banner smash reports to the banner manager
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.BannerSmash;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerManagerListener {
    void onBannerInitSuccess(BannerSmash smash);

    void onBannerInitFailed(IronSourceError error, BannerSmash smash);

    void onBannerAdLoadFailed(IronSourceError error, BannerSmash smash);
}
