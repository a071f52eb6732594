/*
 * Applies a config fetched by requestConfig and starts loading with it. Result 0 means success,
 * other results are only logged, and a null bean is ignored.
 */
package com.zenrimex.android.sdk.ads.nativeads;

import com.zenrimex.android.sdk.ads.beans.YumiResultBean;
import com.zenrimex.android.sdk.ads.constants.ServerUrls;
import com.zenrimex.android.sdk.ads.partner.ConfigRequester.ConfigResultListener;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class ConfigCallback implements ConfigResultListener {
    final NativeControl control;

    ConfigCallback(NativeControl control) {
        this.control = control;
    }

    @Override
    public void onConfigResult(YumiResultBean bean) {
        if (null != bean) {
            if (bean.getResult() == 0) {
                String logUrl = bean.getLogUrl();
                // The text "null" counts as no log URL, so the host stays as it is.
                if (logUrl != null && !"".equals(logUrl) && !"null".equals(logUrl)) {
                    ServerUrls.setCustomHost(logUrl);
                }
                control.feedsAdNumber = bean.getFeedsAdNumber();
                // reloadConfig reads getConfig, so the bean is stored first; requestAds then runs
                // on the rebuilt queue with a fresh tracker id.
                control.setConfig(bean);
                control.applyConfig();
                control.updateTrackerId();
                control.reloadConfig();
                control.requestAds();
            } else {
                ZplayDebug.d("YumiNativeControl", "get config failed by " + bean.getResult(), true);
            }
        }
    }
}
