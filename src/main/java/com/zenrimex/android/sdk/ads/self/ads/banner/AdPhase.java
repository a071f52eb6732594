package com.zenrimex.android.sdk.ads.self.ads.banner;

/** Whether the banner shows its first ad or refreshes it. */
enum AdPhase {
    FIRST,
    REFRESH
}
