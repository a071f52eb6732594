// Stand-in (outside mediation library): the banner view the app places, which hears its smash's events
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.BannerLayoutListener;

public abstract class IronSourceBannerLayout implements BannerLayoutListener {
}
