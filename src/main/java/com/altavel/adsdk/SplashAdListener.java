package com.altavel.adsdk;

/**
 * 开屏广告监听
 */
public interface SplashAdListener {

    /**
     * 广告点击的回调接口
     */
    void onSplashAdClick();

    /**
     * 广告关闭的回调接口
     */
    void onSplashAdDismiss();

    /**
     * 广告加载失败的回调接口
     */
    void onSplashAdFailed(String str);

    /**
     * 广告请求成功返回回调接口
     */
    void onSplashAdShow();


}
