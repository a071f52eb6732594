package com.zalrelor.youlansdk.listeners;

public interface AdVideoListener extends AdListener {
    /** @param duration the video's length in milliseconds */
    void onPlayStarted(int duration);

    void finished();
}
