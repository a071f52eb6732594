/*
 * Adapts an external ad SDK's interstitial and rewarded-media objects to the lobby's ITGSDKAD
 * contract. preload creates each SDK object at most once and registers this instance as its event
 * listener. The SDK callbacks then set the interstitial ready flag or trigger a readiness check,
 * and are forwarded to the preload, view, reward and monitor listeners that the lobby sets.
 * couldShow and show read the same readiness state, so preload must run before show for an ad to
 * appear. Showing an interstitial consumes its ready flag, while a reward video's readiness is
 * asked of the SDK each time.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.zenrimex.android.sdk.ads.publish.YumiInterstitial;
import com.zenrimex.android.sdk.ads.publish.YumiMedia;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.enumbean.MediaStatus;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;

/**
 * Each instance keeps one interstitial and one media object for its lifetime; nothing here
 * releases or recreates them, so later preload calls only refresh the preload listener.
 */
class TGSDKADYumi extends TGSDKADYumiVersion implements
        IYumiInterstititalListener,
        IYumiMediaListener {
    private ITGADMonitorListener monitorListener; //监控
    private ITGADListener listener; //广告视图事件
    private ITGRewardVideoADListener rewardVideoADListener; //激励视频事件回调

    /**
     * Set by onInterstitialPrepared and cleared by a successful show; it is the only readiness
     * test for interstitial types, since the SDK is not queried for them.
     */
    private boolean isInterstitialCouldSHow = false;
    ITGPreloadListener preloadListener; // 预加载事件
    private YumiInterstitial yumiInterstitial;
    YumiMedia yumiMedia;

    @Override
    public String platformId() {
        return "32";
    }

    @Override
    public String name() {
        return "yumi";
    }

    @Override
    public void init(TGSDKAD lobby) {
    }

    @Override
    public boolean checkParams(TGSDKAD lobby) {
        // Both the app id parameter and the SDK's full-screen activity must be registered; the &&
        // short-circuits, so the activity check runs only after the parameter check passes.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "YumiAppid") && checkADSDK(lobby);
    }

    @Override
    public boolean checkADSDK(TGSDKAD lobby) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.zenrimex.android.sdk.ads.self.activity.YumiFullScreenActivity");
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener prelister) {
        // A null listener leaves the earlier one in place, so a listener given once keeps
        // receiving load events.
        if (prelister != null) {
            this.preloadListener = prelister;
        }

        // The same configured app id is passed to both the interstitial and the media object.
        String pkg = tgsdkad.getFromSGPROMO("YumiAppid");

        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                // Created only once; a second preload for either interstitial type reuses the
                // object and sends no new request, so readiness then depends on the earlier
                // request.
                if (yumiInterstitial == null) {
                    yumiInterstitial = new YumiInterstitial(activity, pkg, true);
                    // The listener is registered before the request so that the prepared or failed
                    // callback reaches this instance.
                    yumiInterstitial.setInterstitialEventListener(this);
                    yumiInterstitial.requestYumiInterstitial();
                }
                break;
            case TGAdType3rdAward:
                if (yumiMedia == null) {
                    yumiMedia = new YumiMedia(activity, pkg);
                    yumiMedia.setMediaEventListner(this);
                    yumiMedia.requestYumiMedia();

                    // The reward video's loaded event is sent only by this delayed check or by
                    // onMediaClosed, never by a prepare callback; without a preload listener no
                    // timer is scheduled.
                    if (preloadListener != null) {

                        // Delay before the readiness poll in milliseconds: 30000 unless
                        // YumiWaitTime parses as an int, e.g. "5000" polls after 5 s, while "5s"
                        // or an empty value keeps 30 s.
                        int defaultDelay = 30000;
                        String ms = tgsdkad.getFromSGPROMO("YumiWaitTime");
                        if (!TextUtils.isEmpty(ms)) {
                            try {
                                defaultDelay = Integer.parseInt(ms);
                            } catch (NumberFormatException e) {
                            }
                        }
                        // Runs once on the main thread; if the media is still not prepared then,
                        // only a debug line is logged and no load or failure event is sent.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (yumiMedia != null && preloadListener != null) {
                                    boolean isReady = yumiMedia.isMediaPrepared();
                                    if (isReady) {
                                        preloadListener.onVideoADLoaded(name());
                                    } else {
                                        TGSDKUtil.debug("Yumi yumiMedia not ready");
                                    }
                                }

                            }
                        }, defaultDelay);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // Stays false for any type other than the three handled ones, which also log a warning
        // below.
        boolean isReady = false;

        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                isReady = isInterstitialCouldSHow;
                break;
            case TGAdType3rdAward:
                if (yumiMedia != null) {
                    // Asked live on each call, unlike the interstitial path, which relies on the
                    // cached flag.
                    isReady = yumiMedia.isMediaPrepared();
                    break;
                }
                // no media yet: handled like an unsupported type
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }

        return isReady;
    }

    @Override
    public void show(Activity activity, TGSDKAD lobby, TGSDKADConfig config) {
        // Holds the failure reason; any branch that leaves it non-empty ends in one onShowFailed
        // call at the bottom, while successful shows return early and skip it.
        String extra = null;

        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if (yumiInterstitial != null) {
                    if (isInterstitialCouldSHow) {
                        yumiInterstitial.showInterstitial(false);
                        // Cleared right after showing, so a second show fails with "not ready"
                        // until onInterstitialPrepared fires again.
                        isInterstitialCouldSHow = false;
                        return;
                    } else {
                        extra = name() + " Interstitial not ready";
                    }
                } else {
                    extra = name() + " Interstitial is null";
                }
                break;
            case TGAdType3rdAward:
                if (yumiMedia != null) {
                    boolean isReady = yumiMedia.isMediaPrepared();
                    if (isReady) {
                        // NOT_PREPARED or REACH_MAX_REWARD report onShowFailed with the status
                        // name as reason; any other status counts as shown, and the method returns
                        // either way so no second failure is sent.
                        MediaStatus status = yumiMedia.showMedia();
                        switch (status) {
                            case NOT_PREPARED:
                            case REACH_MAX_REWARD:
                                if (listener != null) {
                                    listener.onShowFailed(name(), status.name());
                                }
                                break;
                        }
                        return;
                    } else {
                        extra = name() + " RewardVideo not ready";
                    }
                } else {
                    extra = name() + " RewardVideo is null";
                }
                break;
            case TGAdType3rdNative:
                extra = "native not support";
                break;
            default:
                extra = "unknow ad type";
                break;
        }

        // Native and unknown types also end here with their own reason text.
        if (listener != null && !TextUtils.isEmpty(extra)) {
            listener.onShowFailed(name(), extra);
        }

    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD lobby) {
    }

    @Override
    public void cleanCache() {
    }

    @Override
    public void back(Activity activity) {
        // Only the interstitial receives back presses; its boolean result does not change what
        // this method does.
        if (yumiInterstitial != null && yumiInterstitial.onBackPressed()) {
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onInterstitialPrepared() {
        TGSDKUtil.debug("Yumi onInterstitialPrepared");
        // Set before notifying, so a show started from inside onCPADLoaded already sees the ad as
        // ready.
        isInterstitialCouldSHow = true;

        if (preloadListener != null) {
            preloadListener.onCPADLoaded(name());
        }
    }

    @Override
    public void onInterstitialPreparedFailed(LayerErrorCode code) {
        // Builds e.g. "Yumi onInterstitialPreparedFailed : <message>(<code>)"; the failure goes
        // only to the monitor listener, not the preload listener, and the ready flag is left
        // unchanged.
        String msg = "Yumi onInterstitialPreparedFailed : " + code.getMsg() + "(" + code.getCode() + ")";
        TGSDKUtil.warning(msg);

        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), msg);
        }
    }

    @Override
    public void onInterstitialClicked() {
        TGSDKUtil.debug("Yumi onInterstitialClicked");
        if (listener != null) {
            listener.onADClick(name());
        }
    }

    @Override
    public void onInterstitialExposure() {
        TGSDKUtil.debug("Yumi onInterstitialExposure");
        if (listener != null) {
            // Exposure, not the show call, is what reports onShowSuccess for interstitials;
            // onMediaExposure does the same for reward videos.
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void onInterstitialClosed() {
        TGSDKUtil.debug("Yumi onInterstitialClosed");
        if (listener != null) {
            listener.onADClose(name());
        }
    }

    @Override
    public void onMediaExposure() {
        TGSDKUtil.debug("Yumi onMediaExposure");
        if (listener != null) {
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void onMediaClicked() {
        TGSDKUtil.debug("Yumi onMediaClicked");
        if (listener != null) {
            listener.onADClick(name());
        }
    }

    /**
     * The reward is followed at once by complete and close. The close event is sent only from
     * onMediaClosed, so it is sent once whether or not the video was watched to the end.
     */
    @Override
    public void onMediaIncentived() {
        TGSDKUtil.debug("Yumi onMediaIncentived");
        if (rewardVideoADListener != null) {
            rewardVideoADListener.onADAwardSuccess(name());
        }
        if (monitorListener != null) {
            // A video watched to the end is awarded, so the S2S reward reports success.
            monitorListener.onADAward(true, name());
        }

        if (listener != null) {
            listener.onADComplete(name());
        }
    }

    @Override
    public void onMediaClosed() {
        TGSDKUtil.debug("Yumi onMediaClosed");
        if (listener != null) {
            listener.onADClose(name());
        }

        // After a close, readiness is checked again so a media object that has already prepared
        // its next video is announced; nothing is sent if it is not prepared yet.
        if (preloadListener != null && yumiMedia != null) {
            if (yumiMedia.isMediaPrepared()) {
                preloadListener.onVideoADLoaded(name());
            }
        }
    }

    /**
     * Listeners may be replaced or set to null at any time, since every callback above checks for
     * null before use.
     */
    @Override
    public void setADListener(ITGADListener l) {
        listener = l;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener l) {
        monitorListener = l;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener l) {
        rewardVideoADListener = l;
    }
}
