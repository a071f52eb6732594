/*
 * Ad playback callbacks: loaded, a boolean show check, clicked, closed, completed and play errors.
 */
package com.dorrarex.SDK;

import java.util.Map;

interface AdPlayListener {
    void onPlayError(AD_PlayError e);

    void onAdLoaded(Map data);

    boolean shouldShow(Map data);

    void onAdClicked(Map data);

    void onAdClosed(Map data);

    void onAdCompleted(Map data);
}
