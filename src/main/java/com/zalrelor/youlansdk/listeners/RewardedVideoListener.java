package com.zalrelor.youlansdk.listeners;

public interface RewardedVideoListener {
    void onAdReady();

    void failed(String message);

    /** @param duration the video's length in milliseconds */
    void onPlayStarted(int duration);

    void finished();

    /** The video dialog closed. */
    void closed();

    /** The landing page after the video closed. */
    void browserClosed();

    /** The view reached the creative's track type and earns the reward. */
    void wasSuccessfulView();
}
