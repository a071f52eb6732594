/*
 * Single callback that NativeWebViewClient fires on each intercepted link.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

public abstract interface ShowListener {


    void onShow();

}
