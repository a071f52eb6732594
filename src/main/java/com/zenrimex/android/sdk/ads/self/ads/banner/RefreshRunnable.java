package com.zenrimex.android.sdk.ads.self.ads.banner;

/** Requests the next banner when the interval is up; while paused it waits another interval. */
class RefreshRunnable implements Runnable {
    final BannerAD banner;
    final int interval;

    RefreshRunnable(BannerAD banner, int interval) {
        this.banner = banner;
        this.interval = interval;
    }

    @Override
    public void run() {
        if (!banner.active || banner.handler == null) {
            return;
        }
        if (banner.paused) {
            banner.handler.postDelayed(this, interval * 1000L);
        } else {
            banner.phase = AdPhase.REFRESH;
            banner.requestBanner();
        }
    }
}
