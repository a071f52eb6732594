/*
 * Builds the ad request and report URLs by appending a fixed path to a decoded prefix, chosen on
 * each call by YumiDebug's debug mode.
 */
package com.zenrimex.android.sdk.ads.self.config;

import com.zenrimex.android.sdk.ads.publish.YumiDebug;
import com.zenrimex.android.sdk.ads.utils.codec.EncodedStrings;

public final class EndpointPaths {

    /**
     * 请求广告的Url路径
     */
    public static String adRequestPath() {
        String domain = YumiDebug.isDebugMode() ? debugPrefix : releasePrefix;
        return domain + "" + "adRequest";
    }

    /**
     * 上传报告的Url路径
     */
    public static String reportPath() {
        String domain = YumiDebug.isDebugMode() ? debugPrefix : releasePrefix;
        return domain + "" + "report";
    }


    // --- internal items ---------------------------------------------------------------

    private static final String debugPrefix = EncodedStrings.decode("");//debug接口地址

    /**
     * Both prefixes are decoded once when the class loads. adRequestPath and reportPath add no
     * separator, so any separator must already be in the prefix.
     */
    private static final String releasePrefix = EncodedStrings.decode("");

}
