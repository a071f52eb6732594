package com.zalrelor.youlansdk.listeners;

/**
 * Told once whether the SDK's init succeeded.
 */
public interface AdManagerListener {
    void initSuccess();

    void initFailed();
}
