/*
 * Receives either an InitResult on success or a message string on failure.
 */
package com.zalrelor.youlansdk.listeners;

import com.zalrelor.youlansdk.entity.InitResult;

public interface AdInitRequestCallback {
    void initSuccess(InitResult result);

    void initFailed(String msg);
}
