// Stand-in (outside mediation library): an ad network's adapter, as a smash drives its banners
package com.ironsource.mediationsdk;

import android.app.Activity;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import org.json.JSONObject;

public abstract class AbstractAdapter {
    public abstract void addBannerListener(BannerSmashListener listener);

    public abstract void initBanners(Activity activity, String appKey, String userId, JSONObject config);

    public abstract void loadBanner(IronSourceBannerLayout banner, JSONObject config, BannerSmashListener listener);

    public abstract void destroyBanner(IronSourceBannerLayout banner);

    public abstract void removeBannerViews();
}
