/*
 * Contract for a module initialized with an Android Context that exposes a ResponseCallback2.
 */
package com.dorrarex.SDK;

import android.content.Context;

public interface SdkModule {
    void initialize(Context context);

    ResponseCallback2 getRequestContext();
}
