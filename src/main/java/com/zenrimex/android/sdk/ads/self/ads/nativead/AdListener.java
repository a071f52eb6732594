package com.zenrimex.android.sdk.ads.self.ads.nativead;

import com.zenrimex.android.sdk.ads.self.entity.AdResponse;

public abstract interface AdListener {

    /**
     * 广告请求成功并且可以展示时调用。
     * 
     * @param response
     *            广告的返回:可以从AdResponse对象中获取AdDetail。
     */
    void onAdLoaded(AdResponse response);

    /**
     * 当广告加载失败时调用。
     * 
     * @param errorCode
     *            失败的错误码。可以参考{@link com.zenrimex.android.sdk.ads.self.entity.Failed}。
     */
    void onAdFailed(String errorCode);

    /**
     * 广告 WebView 拦截到链接跳转（点击）时调用。
     */
    void onReady();
}
