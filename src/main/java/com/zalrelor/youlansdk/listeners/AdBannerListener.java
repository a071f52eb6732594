package com.zalrelor.youlansdk.listeners;

public interface AdBannerListener extends AdListener {
    /** The banner is about to request its next ad. */
    void onRefresh();
}
