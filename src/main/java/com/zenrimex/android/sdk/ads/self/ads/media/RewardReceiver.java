/*
 * Turns playback-side broadcasts into calls on the owning MediaAD. A reward action passes the
 * order id, reward count and reward name to MediaAD.onReward. A listener action carries a number
 * that selects onAdShow, onAdClose or onAdClick.
 */
package com.zenrimex.android.sdk.ads.self.ads.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

class RewardReceiver extends BroadcastReceiver {

    final MediaAD mediaAd;

    //RewardReceiver是最外部类,作为广播接受者，需要提供一个参数供逻辑操作
    RewardReceiver(MediaAD ad) {
        this.mediaAd = ad;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.zplay.android.action.REWARD".equals(intent.getAction())) {
            String orderId = intent.getStringExtra("orderId");
            String rewardCt = intent.getStringExtra("rewardCt");
            String rewardName = intent.getStringExtra("rewardName");
            mediaAd.onReward(orderId, rewardCt, rewardName);
        } else if ("com.zplay.android.action.LISTENER".equals(intent.getAction())) {
            // Unlike the reward path, listener events are dropped outright when no listener is
            // set.
            if (mediaAd.listener == null) return;
            // A missing number defaults to 0, which matches no case, so such a broadcast is
            // ignored.
            int number = intent.getIntExtra("number", 0);
            ZplayDebug.d_s("MediaAD", "RewardReceiver ACTION_LISTENER number:" + number, true);
            switch (number) {
                case 1:
                    mediaAd.listener.onAdShow();// 1.视频开始播放
                    break;
                case 2:
                    mediaAd.listener.onAdClose();// 2.广告被关闭
                    break;
                case 3:
                    mediaAd.listener.onAdClick(); // 3.广告被点击
                    break;
            }
        }

    }
}
