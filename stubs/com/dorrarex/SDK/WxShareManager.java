/*
 * Stand-in, not the real service: the WeChat share object the host hands to
 * Dorrarex.setWXAPIObject. The real one checks that WeChat is installed and shares through its
 * SDK; this one shares nothing. It says sharing is supported once the host has handed in an
 * object, and keeps the last share data it was given (lastShare) so the share link's path can be
 * seen to arrive.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.Map;

class WxShareManager {
    private Object wxApi;
    private boolean shareSupported;
    Map lastShare;

    boolean isShareSupported() {
        return shareSupported && wxApi != null;
    }

    boolean isShareSupported(Context context) {
        return isShareSupported();
    }

    void setShareSupported(boolean supported) {
        this.shareSupported = supported;
    }

    void setWxApi(Object wxApi) {
        this.wxApi = wxApi;
        this.shareSupported = wxApi != null;
    }

    /** Takes the share data; false when no share object was handed in. */
    boolean share(Map data) {
        if (wxApi == null) return false;
        lastShare = data;
        return true;
    }
}
