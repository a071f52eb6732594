/*
 * Tracks a NativeAd request as idle or failed, in flight, or loaded.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

// 请求状态  枚举
public enum RequestState {
       NOACTION, REQUESTING, PREPARED;
 }
