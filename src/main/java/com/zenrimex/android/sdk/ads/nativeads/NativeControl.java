/*
 * Loads native (feed) ads for one slot and holds them until the host takes them. requestNativeAd
 * binds the event service. The service connection calls refreshAds, which builds a ProviderQueue
 * from config and calls requestAds. requestAds tries one provider per step, and InnerListener
 * stores each layer's contents and posts MSG_REQUEST_ADS for the next step. This repeats until the
 * list reaches feedsAdNumber or the queue runs out. listFull, responded, providerQueue and
 * trackerId are shared with MessageHandler, InnerListener, ConfigCallback and
 * ServiceConnectionImpl.
 */
package com.zenrimex.android.sdk.ads.nativeads;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Handler;

import com.zenrimex.android.sdk.ads.beans.AdListBean;
import com.zenrimex.android.sdk.ads.beans.YumiGlobalBean;
import com.zenrimex.android.sdk.ads.beans.YumiProviderBean;
import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.factory.LayerCache;
import com.zenrimex.android.sdk.ads.factory.LayerFactory;
import com.zenrimex.android.sdk.ads.factory.NativeLayerPool;
import com.zenrimex.android.sdk.ads.layer.YumiBaseNativeLayer;
import com.zenrimex.android.sdk.ads.listener.IYumiActivityLifecycleListener;
import com.zenrimex.android.sdk.ads.listener.NativeADListener;
import com.zenrimex.android.sdk.ads.publish.NativeContent;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiNativeListener;
import com.zenrimex.android.sdk.ads.receiver.NetworkReceiver;
import com.zenrimex.android.sdk.ads.service.YumiAdsEventService;
import com.zenrimex.android.sdk.ads.utils.AdCacheUtils;
import com.zenrimex.android.sdk.ads.utils.AdConfigUtils;
import com.zenrimex.android.sdk.ads.utils.ReceiverUtils;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.app.ActivityHelper;
import com.zenrimex.android.sdk.ads.utils.app.ManifestChecker;
import com.zenrimex.android.sdk.ads.utils.tracker.TrackerUtils;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native 逻辑管理
 */
public final class NativeControl extends AdControl {
    static final int MSG_REFRESH_ADS = 803;
    static final int MSG_REQUEST = 1281;
    static final int MSG_REQUEST_ADS = 1282;
    private static final String SP_LAST_NATIVE_CONFIG = "sp_last_native_config";
    private static final String SP_KEY_NATIVE_OFFLINE_CONFIG = "native_offline_config";

    /**
     * Activity On Lifecycle
     */
    private Set<IYumiActivityLifecycleListener> layerListeners;

    /**
     * MessageHander to Send request msg
     */
    final Handler handler = new MessageHandler(this);

    /**
     * Every use is null-checked, so callbacks are skipped until setNativeListener is called.
     */
    IYumiNativeListener nativeListener;

    private final NativeADListener innerListener;

    private NetworkReceiver networkReceiver;

    ProviderQueue providerQueue;

    /**
     * Receives onRoundFinished before it is replaced, and is set to null when the queue is empty.
     */
    private YumiBaseNativeLayer currentLayer;

    YumiAdsEventService eventService;

    /**
     * Set by requestNativeAd and cleared by the next layer requestAds creates, so
     * AdCacheUtils.clearCache runs once per host request.
     */
    private boolean requestPending;

    private String versionName = "";

    private String channelId = "";

    private String trackerId = "";

    /**
     * One waterfall step, run again through MSG_REQUEST_ADS after each layer answers. It checks an
     * empty queue, then a full list, then the next provider; a null queue means no config is
     * loaded yet.
     */
    final void requestAds() {
        if (providerQueue != null) {
            // An empty queue ends silently, with no listener callback and no round report.
            if (providerQueue.isEmpty()) {
                ZplayDebug.w("YumiNativeControl", "native has no avalid providers ", true);
                currentLayer = null;
                return;
            }
            // A full list ends the round as a success: with feedsAdNumber 3 and 3 stored contents,
            // it calls onLayerPrepared(3) and sends one success report.
            if (listFull) {
                if (nativeListener != null) {
                    int contentSize = getContentList().size();
                    nativeListener.onLayerPrepared(contentSize);
                }

                AdListBean flag = new AdListBean(LayerType.TYPE_STREAM.getType(), "round", LayerErrorCode.CODE_SUCCESS.getCode(), "SDK", "", "", "",
                        null, 1);
                List<AdListBean> adListBeans = new ArrayList<AdListBean>();
                adListBeans.add(flag);
                AdConfigUtils.reportRound(context, yumiId, versionName, channelId, getConfig().getPlanTime() + "", getConfig().getOptimization() + "",
                        LayerType.TYPE_STREAM, trackerId, getConfig().getTrans(), adListBeans);
                return;
            }
            YumiProviderBean providerBean = providerQueue.pollProvider();
            if (providerBean != null) {
                providerBean.setGlobal(new YumiGlobalBean(getConfig(), yumiId, channelId, versionName));
                YumiBaseNativeLayer adapter = LayerFactory.getInstance().createLayer(activity, providerBean, null);
                // A layer that could not be created counts as a failed provider, and the next step
                // is posted.
                if (adapter != null) {
                    if (currentLayer != null) {
                        currentLayer.onRoundFinished();
                    }
                    currentLayer = adapter;
                    currentLayer.setControl(NativeControl.this);
                    currentLayer.setInnerNativeADListener(innerListener);
                    addLayer(currentLayer);
                    if (requestPending) {
                        AdCacheUtils.clearCache();
                        requestPending = false;
                    }
                    currentLayer.prepareNativeLayer(trackerId);
                } else {
                    ZplayDebug.e("YumiNativeControl", "adapter is null , check reflect exception", true);
                    handler.sendEmptyMessage(MSG_REQUEST_ADS);
                    providerQueue.onProviderFailed(providerBean);
                }
            } else {
                // all providers failed
                if (!responded) {
                    // Failure statistics
                    AdListBean flag = new AdListBean(LayerType.TYPE_STREAM.getType(), "round", LayerErrorCode.CODE_FAILED.getCode(), "SDK", "", "",
                            "", null, 1);
                    // Reached only if no layer returned contents this round, so a partial fill is
                    // not reported as a failed round.
                    List<AdListBean> adListBeans = new ArrayList<AdListBean>();
                    adListBeans.add(flag);
                    AdConfigUtils.reportRound(context, yumiId, versionName, channelId, getConfig().getPlanTime() + "", getConfig().getOptimization() + "",
                            LayerType.TYPE_STREAM, trackerId, getConfig().getTrans(), adListBeans);
                }
                // Every provider was tried. Contents stored earlier still count: 2 stored gives
                // onLayerPrepared(2), and only 0 gives ERROR_NO_FILL.
                int contentSize = getContentList().size();
                if (nativeListener != null) {
                    if (contentSize == 0) {
                        nativeListener.onLayerFailed(LayerErrorCode.ERROR_NO_FILL);
                    } else {
                        nativeListener.onLayerPrepared(contentSize);
                    }
                }
            }
        } else {
            ZplayDebug.w("YumiNativeControl", "native frequency is null  check the local config", true);
        }
    }

    public NativeControl(Activity activity, String yumiID) {
        super(activity, yumiID, true);
        ActivityHelper.init(activity);
        innerListener = new InnerListener(this);
        // The receiver is registered here and unregistered only in release.
        registerNetworkReceiver();
    }

    private final void removeMessages(Handler handler, int... what) {
        for (int one : what) {
            if (handler != null
                    && handler.hasMessages(one)) {
                handler.removeMessages(one);
            }
        }
    }

    private void addLayer(YumiBaseNativeLayer layer) {
        if (layerListeners == null) {
            layerListeners = new HashSet<IYumiActivityLifecycleListener>();
        }
        layerListeners.add(layer);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver(handler, context.getApplicationContext());
        ReceiverUtils.register(context, networkReceiver);
    }

    private void requestConfig() {
        ZplayDebug.i("YumiNativeControl", "native request service YumiID " + yumiId + " channelID " + channelId + " versionName " + versionName, true);
        // The result arrives in ConfigCallback; nothing is fetched while offline or before the
        // service is bound.
        if (AdRequestSender.isNetworkAvailable(context)) {
            if (eventService != null) {
                eventService.requestAds(yumiId, channelId, versionName, LayerType.TYPE_STREAM, SP_LAST_NATIVE_CONFIG, new ConfigCallback(this));
            }
        } else {
            ZplayDebug.w("YumiNativeControl", "Invalid network", true);
        }
    }

    final void updateTrackerId() {
        trackerId = TrackerUtils.createTrackerId(context, "r");
        ZplayDebug.d("YumiNativeControl", "native update tracker id " + trackerId, true);
    }

    final void reloadConfig() {
        if (getConfig() != null) {
            // The queue is rebuilt only when the config lists providers. Queued request messages
            // are cancelled so they don't drive the new queue.
            if (ListUtils.isNotEmpty(getConfig().getProviders())) {
                providerQueue = new ProviderQueue(getConfig().getProviders(), getConfig().getOptimization() == 1);
                ZplayDebug.v("YumiNativeControl", "reflash new config , clear adapter obtain", true);
                LayerFactory.getInstance().clear();
                ZplayDebug.v("YumiNativeControl", "reflash new config , cancel  handler ", true);
                removeMessages(handler, MSG_REQUEST_ADS, MSG_REQUEST);
            }
        }
    }

    /**
     * requestNativeAd binds only while this is null, and ServiceConnectionImpl resets it on
     * disconnect.
     */
    ServiceConnection serviceConnection;

    private void bindEventService() {
        serviceConnection = new ServiceConnectionImpl(this);
        AdConfigUtils.bindService(context, serviceConnection, LayerType.TYPE_STREAM);
    }
    /**
     * Set from addNativeContent's result in InnerListener; MessageHandler clears it when a new
     * request finds room.
     */
    boolean listFull;
    /**
     * True once any layer returned contents this round; decides whether an exhausted queue is
     * reported as failed.
     */
    boolean responded = false;

    final void refreshAds() {
        // Only the nested block depends on the version check: above 1010 and online, loading
        // starts from the held or offline config. requestConfig always runs, and a fresh config
        // restarts loading through ConfigCallback.
        if ((SdkConstants.getVersionCode() > 1010))
            if (AdRequestSender.isNetworkAvailable(context)) {
                // load the cached offline config
                if (getConfig() == null && eventService != null) {
                    setConfig(eventService.getOfflineConfig(SP_LAST_NATIVE_CONFIG, SP_KEY_NATIVE_OFFLINE_CONFIG));
                }
                // rebuild the provider queue from the config
                reloadConfig();
                // Automatic pull ads
                requestAds();
            }

        requestConfig();
    }

    /**
     * Set the Native listener
     */
    public final void setNativeListener(IYumiNativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /**
     * Config
     */
    public final void setChannelId(String channelId) {
        // Null becomes empty and spaces are trimmed; setVersionName follows the same rule.
        this.channelId = channelId == null ? "" : channelId.trim();
    }

    public boolean addNativeContent(NativeContent item) {
        // Returns true once at capacity: with feedsAdNumber 3, adding to 2 items gives 3 and
        // returns true. A call on a full list adds nothing and also returns true.
        if (getContentList().size() >= feedsAdNumber) {
            ZplayDebug.w("YumiNativeControl", "NativeContentList is full!", true);
        } else {
            getContentList().add(item);
        }
        return getContentList().size() < feedsAdNumber ? false : true;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName == null ? "" : versionName.trim();
    }

    /**
     * Request Ad
     */
    public final void requestNativeAd() {
        requestPending = true;
        // While isRequesting() is true, MSG_REQUEST restarts the round. Otherwise the slot id and
        // manifest are checked and the service is bound once; loading then starts in
        // ServiceConnectionImpl.
        if (!isRequesting()) {
            if (!ListUtils.hasText(yumiId)) {
                ZplayDebug.e("YumiNativeControl", " yumiID can not be null", true);
            } else if (!ManifestChecker.hasRequiredComponents(context)) {
                ZplayDebug.w("YumiNativeControl", "Missing necessary activity or service in manifest.xml", true);
            } else if (serviceConnection == null) {
                bindEventService();
            }
        } else {
            handler.sendEmptyMessage(MSG_REQUEST);
        }
    }

    /**
     * Should not use this NativeControl anymore.
     */
    public final void release() {
        // Queued steps are cancelled before the layers receive onActivityDestroy, so no handler
        // step runs after teardown.
        removeMessages(handler, MSG_REQUEST_ADS, MSG_REQUEST, MSG_REFRESH_ADS);
        if (ListUtils.isNotEmpty(layerListeners)) {
            for (IYumiActivityLifecycleListener listener : layerListeners) {
                listener.onActivityDestroy();
            }
            layerListeners.clear();
        }
        ReceiverUtils.unregister(context, networkReceiver);
        NativeLayerPool.getInstance().release();
        if (serviceConnection != null) {
            AdConfigUtils.unbindService(context, serviceConnection);
        }

        LayerCache.remove(yumiId);
    }

    /**
     * get content to show
     */
    public NativeContent pollContent() {
        // Takes the oldest content, or null when there is none; each removal frees room for the
        // next round.
        NativeContent poll = getContentList().isEmpty() ? null : getContentList().get(0);
        if (poll != null) {
            getContentList().remove(poll);
        }
        return poll;
    }

}
