/*
 * Receives a rewarded video's load result, playback events, reward details and the notice that its
 * video finished pre-downloading.
 */
package com.zenrimex.android.sdk.ads.self.ads.media;

public interface MediaAdListener {

    void onAdReady();

    // 请求视频失败
    void onAdFailed(String message);

    void onReward(String orderId, String rewardCt, String rewardName);

    void onAdClose();

    void onAdError(String message);

    //视频开始播放
    void onAdShow();

    //视频被点击
    void onAdClick();

    //视频预下载完成
    void onAdShowNext();
}
