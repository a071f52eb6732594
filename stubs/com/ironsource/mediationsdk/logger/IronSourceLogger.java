// Stand-in (outside mediation library): log of the mediation, by tag
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLogger {
    public enum IronSourceTag {
        ADAPTER_API
    }

    public void log(IronSourceTag tag, String message, int level) {
        Log.d(tag.name(), message);
    }
}
