// Stand-in (outside mediation library): what the mediation asks of a banner smash
package com.ironsource.mediationsdk.sdk;

import android.app.Activity;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

public interface BannerSmashApi {
    IronSourceBannerLayout createBanner(Activity activity, EBannerSize size);

    void loadBanner(IronSourceBannerLayout banner);

    void destroyBanner(IronSourceBannerLayout banner);
}
