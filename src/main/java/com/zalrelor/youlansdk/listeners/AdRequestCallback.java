/*
 * Receives either an AdResponse on success or a message string on failure.
 */
package com.zalrelor.youlansdk.listeners;

import com.zalrelor.youlansdk.entity.AdResponse;

public interface AdRequestCallback {
    void onSuccess(AdResponse response);

    void onFailed(String message);
}
