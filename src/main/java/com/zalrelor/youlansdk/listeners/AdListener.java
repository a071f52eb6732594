package com.zalrelor.youlansdk.listeners;

/**
 * What every ad view tells its host.
 */
public interface AdListener {
    void onAdReady();

    void onClick();

    void closed();

    void failed(String message);
}
