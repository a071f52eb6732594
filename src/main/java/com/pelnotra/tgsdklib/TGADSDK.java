/*
 * Drives the video ad lifecycle through one shared instance: initialize stores the activity,
 * config values and listener and builds the requester and downloader, and preloadVideoAD runs an
 * environment check off the main thread before requesting ads. Requester callbacks parse the
 * response into TGADConfig and start a download; downloader callbacks set adReady or schedule
 * retries with growing delays on a main-looper Handler. showVideoAD checks readiness and expiry,
 * snapshots the current creative, opens the video activity and immediately moves on to fetch the
 * next creative. The video and web activities report clicks and closes through the package-private
 * on* methods, which forward to the app's TGADSDKListener. initialize must run before the other
 * calls, since they read activityRef, requester and listener set there.
 */
package com.pelnotra.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnotra.tgsdklib.download.AdDownloader;
import com.pelnotra.tgsdklib.download.TGADDownloadListener;
import com.pelnotra.tgsdklib.request.AdRequester;
import com.pelnotra.tgsdklib.request.TGADRequestListener;
import com.pelnotra.tgsdklib.utils.EnvironmentChecker;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TGADSDK,SDK初始化入口类
 *
 */
public class TGADSDK {

    /**
     * Set by sharedInstance; the anonymous listeners and static helpers reach the SDK state
     * through this field.
     */
    static volatile TGADSDK instance = null;
    // SDK初始化属性
    private boolean initialized = false;
    /**
     * Held weakly so the SDK does not keep the activity alive; get() returns null once it is
     * collected, which handleAdResponse and showVideoAD report as "Context get failed".
     */
    private WeakReference<Activity> activityRef;
    AdRequester requester;
    private AdDownloader downloader;
    // 预加载属性
    Handler handler;
    /**
     * preloading and preloaded gate preloadVideoAD so only one preload runs and a finished one is
     * not repeated.
     */
    boolean preloading = false;
    boolean preloaded = false;
    boolean adReady = false;
    boolean downloading = false;
    /**
     * preloadRetryCount picks the delay in onPreloadFailure and returns to 0 on success;
     * downloadRetryCount does the same for onDownloadFailure but returns to 1 on success.
     */
    int preloadRetryCount = 0;
    int downloadRetryCount = 0;
    // ClassLoader
    private static ClassLoader classLoader;
    /**
     * SDK回调事件接口<br/>
     * 需要在SDK初始化时设置 <br/>
     */
    TGADSDKListener listener;

    /**
     * 初始化,使用默认投放地址
     * 
     * @param activity 主Activity
     * @param appId 给广告商提供的AppId
     * @param tgId 广告商提供的AppId唯一ID
     * @param listener 回调接口
     */
    public static synchronized void initialize(final Activity activity,
                                               final String appId, final String tgId,
                                               final TGADSDKListener listener) {
        // Delegates with a fixed default serving address as bestSite.
        initialize(activity, appId,
                "https://adxapi.adnetwork.example/adx/adsense/video", tgId, listener);
    }

    /**
     * 初始化
     *
     * @param activity 主Activity
     * @param appId 给广告商提供的AppId
     * @param bestSite 最佳投放位置
     * @param tgId 广告商提供的AppId唯一ID
     * @param listener 回调接口
     */
    public static synchronized void initialize(final Activity activity,
            final String appId, final String bestSite, final String tgId,
            final TGADSDKListener listener) {
        // Only the first call sets things up; later calls skip to the listener and user agent
        // steps, so a second call with a new appId leaves appId unchanged while a non-null
        // listener still replaces the old one.
        if (!TGADSDK.sharedInstance().initialized) {
            TGADSDK.instance = TGADSDK.sharedInstance();
            TGADSDK.instance.activityRef = new WeakReference<Activity>(activity);
            TGADConfig.sharedInstance().appId = appId;
            TGADConfig.sharedInstance().bestSite = bestSite;
            TGADConfig.sharedInstance().tgid = tgId;
            try {
                // If the activity reference yields null, the resulting exception is caught and
                // classLoader stays null.
                classLoader = TGADSDK.instance.activityRef.get().getClassLoader();
            } catch (Exception e) {
                classLoader = null;
                e.printStackTrace();
            }
            // Init downloader & requester
            TGADSDK.instance.downloader = new AdDownloader(activity, TGADSDK.instance.downloadListener);
            TGADSDK.instance.requester = new AdRequester(activity, TGADSDK.instance.requestListener);
            TGADSDK.instance.initialized = true;
        }
        // Passing null keeps whatever listener was set earlier.
        if (listener != null) {
            TGADSDK.instance.listener = listener;
        }
        // Refreshed on every call, including ones that skip setup.
        TGADConfig.sharedInstance().userAgent = TGADUtil.getUserAgent(activity);
    }

    /**
     * 设置debug模式
     * 
     * @param debug
     */
    public static void setDebug(final boolean debug) {
        TGADUtil.setDebug(debug);
    }

    /**
     * 创建一个TGADSDK实例
     * 
     * @return TGADSDK
     */
    public static TGADSDK sharedInstance() {
        if (instance == null) {
            synchronized (TGADSDK.class) {
                if (instance == null) {
                    instance = new TGADSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 广告预加载,建议启动时调用
     *
     * @param appActivity 当前Activity实例
     */
    private static void startPreload(Activity appActivity) {
        // The environment check runs on a background thread and the ad request follows on the main
        // thread in onPostExecute.
        try {
            // AsyncTask<Params, Progress, Result>
            new AsyncTask<Void, Void, String>() {
                protected final String fetchInBackground(final Void... params) {
                    String error = "";
                    try {
                        // An exception from the check is logged and treated as an empty result, so
                        // the request still goes ahead.
                        error = EnvironmentChecker.getInstance(appActivity.getApplicationContext()).check();
                    } catch (Exception e) {
                        TGADUtil.warning(e.getLocalizedMessage());
                        error = "";
                    }
                    return error;
                }

                protected final void handleResult(final String result) {
                    // A non-empty check result is reported as a data error, but the ad request
                    // below is made either way.
                    if (!TextUtils.isEmpty(result)) {
                        instance.reportDataError(result);
                    }
                    instance.requester.requestAd();
                }

                @Override
                protected final String doInBackground(final Void... arg0) {
                    return fetchInBackground(arg0);
                }

                @Override
                protected final void onPostExecute(final String result) {
                    handleResult(result);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置回调事件监听器
     */
    final TGADRequestListener requestListener = new TGADRequestListener() {

        /* (non-Javadoc)
         * @see com.pelnotra.tgsdklib.request.TGADRequestListener#onPreloadFailure(java.lang.String)
         */
        @Override
        public void onPreloadFailure(final String msg) {
            // Clears the ad data and both preload flags, so preloadVideoAD may start again while
            // the retry below is pending.
            try {
                resetAdData();
                instance.preloaded = false;
                instance.preloading = false;
                if (instance.listener != null) {
                    instance.listener.dataError(msg);
                }
                // Delay by attempt: count 0 waits 1 min, 1 waits 2 min, 2 waits 5 min, 3 waits 10
                // min, and 4 or 5 fall to the 10 min default.
                long delay = 10 * 60 * 1000;
                switch (TGADSDK.this.preloadRetryCount) {
                    case 0:
                        delay = 60 * 1000;
                        break;
                    case 1:
                        delay = 2 * 60 * 1000;
                        break;
                    case 2:
                        delay = 5 * 60 * 1000;
                        break;
                    case 3:
                        delay = 10 * 60 * 1000;
                        break;
                    default:
                        break;
                }
                // Retries are scheduled while the count is at most 5, six in all; after that
                // failures are only reported to the listener.
                if (TGADSDK.this.preloadRetryCount <= 5) {
                    TGADSDK.this.preloadRetryCount++;
                    // One main-looper Handler is created lazily and shared with the download
                    // retries.
                    if (TGADSDK.this.handler == null) {
                        TGADSDK.this.handler = new Handler(Looper.getMainLooper());
                    }
                    TGADSDK.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After resetAdData the creatives are null, so advanceCreative issues
                            // a fresh ad request rather than a download.
                            TGADSDK.this.advanceCreative();
                        }
                    }, delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* (non-Javadoc)
         * @see com.pelnotra.tgsdklib.request.TGADRequestListener#onPreloadSuccess(org.json.JSONObject)
         */
        @Override
        public void onPreloadSuccess(final JSONObject ad) {
            try {
                // A success restarts the preload back-off at its one-minute step.
                TGADSDK.this.preloadRetryCount = 0;
                instance.preloaded = true;
                instance.preloading = false;
                if (instance.listener != null) {
                    // preloadSuccess fires before the response is inspected, so it is sent even
                    // when the response carries an "error" key.
                    instance.listener.preloadSuccess();
                }
                handleAdResponse(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A response with an "error" key is passed to dataError; otherwise title, creatives and expiry
     * go into TGADConfig and a download starts.
     */
    private void handleAdResponse(final JSONObject ad) {
        try {
            if (ad.has("error")) {
                if (instance.listener != null) {
                    instance.listener.dataError(ad.get("error").toString());
                }
            } else {
                TGADConfig.sharedInstance().adTitle = ad.optString("adTitle");

                Object creatives = ad.optJSONArray("creatives");
                // When "creatives" is absent, the previously stored list stays in place; the
                // expiry is taken from the first creative only and applies to the whole list.
                if (creatives != null) {
                    TGADConfig.sharedInstance().creatives = (JSONArray) creatives;
                    JSONObject creativesObj = TGADConfig.sharedInstance().creatives.optJSONObject(0);
                    TGADConfig.sharedInstance().expirationTime = creativesObj != null
                            ? creativesObj.optString("expirationTime") : "";
                }
                Activity activity = TGADSDK.instance.activityRef.get();
                if (activity != null) {
                    // Rebuilds the downloader if it is missing, then starts the download whose
                    // result reaches downloadListener.
                    if (instance.downloader != null) {
                        instance.downloader.startDownload();
                    } else {
                        instance.downloader = new AdDownloader(activity, instance.downloadListener);
                        instance.downloader.startDownload();
                    }
                } else {
                    if (instance.listener != null) {
                        instance.listener.dataError("Context get failed");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            instance.listener.dataError("data parse error");
        }
    }

    /**
     * Moves to the next creative: with no list, or currentAdTag at the last index, both indexes go
     * back to 0 and a new ad is requested; otherwise the next creative is downloaded. With 3
     * creatives, currentAdTag 2 gives 2 >= 2 and a new request; currentAdTag 1 gives a download.
     */
    final void advanceCreative() {
        if ((TGADConfig.sharedInstance().creatives == null)
                || (TGADConfig.sharedInstance().currentAdTag >= TGADConfig.sharedInstance().creatives.length() - 1)) {
            AdDownloader.creativeIndex = 0;
            TGADConfig.sharedInstance().currentAdTag = 0;
            instance.requester.requestAd();
        } else {
            instance.downloader.startDownload();
        }
    }

    /**
     * With creatives and currentADPath cleared, couldShowVideoAD returns false until new data and
     * files arrive.
     */
    final void resetAdData() {
        try {
            TGADConfig.sharedInstance().adTitle = "";
            TGADConfig.sharedInstance().creatives = null;
            TGADConfig.sharedInstance().currentADPath = null;
            TGADConfig.sharedInstance().currentAdTag = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears adReady so the shown ad is not reported ready again, copies the creative at
     * currentAdTag into the linear and companion fields, records it as played, then points
     * currentAdTag at the downloader's index.
     */
    private void prepareCurrentAd() {
        instance.adReady = false;
        if (TGADConfig.sharedInstance().creatives == null) {
            instance.listener.dataError("data parse error");
            return;
        }
        JSONObject creatives = TGADConfig.sharedInstance().creatives.optJSONObject(TGADConfig.sharedInstance().currentAdTag);
        if (creatives == null) {
            instance.listener.dataError("data parse error");
            return;
        }
        TGADConfig.sharedInstance().currentLinear = creatives.optJSONObject("linear");
        TGADConfig.sharedInstance().currentCompanion = creatives.optJSONObject("companion");
        TGADConfig.sharedInstance().playedADPath = TGADConfig.sharedInstance().currentADPath;
        TGADConfig.sharedInstance().playedAdTag = TGADConfig.sharedInstance().currentAdTag;
        // currentAdTag now follows wherever AdDownloader.creativeIndex has moved.
        TGADConfig.sharedInstance().currentAdTag = AdDownloader.creativeIndex;

        // 结束页面是否已安装
        if (((TGADConfig.sharedInstance().currentLinear != null) && !TextUtils
                .isEmpty(TGADConfig.sharedInstance().currentLinear.optString("appStorePackageName")))
                || ((TGADConfig.sharedInstance().currentCompanion != null) && !TextUtils
                        .isEmpty(TGADConfig.sharedInstance().currentCompanion.optString("appStorePackageName")))) {
            // When both parts name a package, the companion's wins: linear "a" and companion "b"
            // give "b".
            String packageName = (TGADConfig.sharedInstance().currentLinear != null)
                    && !TextUtils.isEmpty(TGADConfig.sharedInstance().currentLinear.optString("appStorePackageName")) ? TGADConfig
                    .sharedInstance().currentLinear.optString("appStorePackageName") : "";
            packageName = (TGADConfig.sharedInstance().currentCompanion != null)
                    && !TextUtils.isEmpty(TGADConfig.sharedInstance().currentCompanion.optString("appStorePackageName")) ? TGADConfig
                    .sharedInstance().currentCompanion.optString("appStorePackageName") : packageName;
            // playedAppInstalled changes only when some package name exists; otherwise it keeps
            // its previous value.
            TGADConfig.sharedInstance().playedAppInstalled = TGADUtil.isInstallApp(TGADSDK.instance.activityRef.get(),
                    packageName);
        }
    }

    /**
     * 设置下载事件回调监听器
     */
    private final TGADDownloadListener downloadListener = new TGADDownloadListener() {

        /* (non-Javadoc)
         * @see com.pelnotra.tgsdklib.download.TGADDownloadListener#onDownloadFailure(int)
         */
        @Override
        public void onDownloadFailure(int errCode) {
            try {
                // Codes 1 to 3 append a reason and go through onPreloadFailure, which clears the
                // ad data and schedules its own delayed advanceCreative; any other code runs the
                // download back-off below, with the bare prefix as its message.
                String errStr = "Download failed\uff1a";
                switch (errCode) {
                    case 1:
                        errStr += "device error";
                        requestListener.onPreloadFailure(errStr);
                        break;
                    case 2:
                        errStr += "http error";
                        requestListener.onPreloadFailure(errStr);
                        break;
                    case 3:
                        errStr += "data error";
                        requestListener.onPreloadFailure(errStr);
                        break;
                    default:
                        break;
                }

                instance.downloading = false;
                if (errCode >= 1 && errCode <= 3) {
                    return;
                }
                // Delay by attempt: count 0 retries at once, 1 waits 1 min, 2 waits 2 min, 3 waits
                // 5 min, and 4 or 5 fall to the 10 min default.
                long delay = 10 * 60 * 1000;
                switch (TGADSDK.this.downloadRetryCount) {
                    case 0:
                        delay = 0;
                        break;
                    case 1:
                        delay = 60 * 1000;
                        break;
                    case 2:
                        delay = 2 * 60 * 1000;
                        break;
                    case 3:
                        delay = 5 * 60 * 1000;
                        break;
                    default:
                        break;
                }
                // Up to six retries while the count is at most 5; once it reaches 6 the listener
                // receives the error text instead.
                if (TGADSDK.this.downloadRetryCount <= 5) {
                    TGADSDK.this.downloadRetryCount++;
                    if (TGADSDK.this.handler == null) {
                        TGADSDK.this.handler = new Handler(Looper.getMainLooper());
                    }
                    TGADSDK.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TGADSDK.this.advanceCreative();
                        }
                    }, delay);
                } else {
                    if (instance.listener != null) {
                        instance.listener.dataError(errStr);
                    }
                }
            } catch (Exception e) {
            }
        }

        /* (non-Javadoc)
         * @see com.pelnotra.tgsdklib.download.TGADDownloadListener#onDownloadSuccess()
         */
        @Override
        public void onDownloadSuccess() {
            try {
                // Set to 1 rather than 0, so the first failure after a success waits one minute
                // instead of retrying at once.
                TGADSDK.this.downloadRetryCount = 1;
                instance.downloading = false;
                instance.adReady = true;
                if (instance.listener != null) {
                    instance.listener.adDidLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* (non-Javadoc)
         * @see com.pelnotra.tgsdklib.download.TGADDownloadListener#onDownloading(double)
         */
        @Override
        public void onDownloading(double total) {
            if (instance.listener != null) {
                instance.listener.adIsLoading(total);
            }
        }

        /* (non-Javadoc)
         * @see com.pelnotra.tgsdklib.download.TGADDownloadListener#willDownload()
         */
        @Override
        public void willDownload() {
            try {
                // While downloading is true, couldShowVideoAD does not skip a creative whose file
                // is still missing.
                instance.adReady = false;
                instance.downloading = true;
                if (instance.listener != null) {
                    instance.listener.adWillLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 视频点击事件
     */
    void onVideoClick() {
        try {
            if (instance.listener != null) {
                instance.listener.videoDidClick();
            }
        } catch (Exception e) {}
    }

    void onVideoCompleted(final TGVideoActivity activity) {
        if (instance.listener != null) {
            instance.listener.adVideoCompleted();
        }
        // With a companion, the video screen is replaced by the web screen without a transition
        // animation, and finish keeps back navigation from returning to the video; without one the
        // video activity stays open.
        if (TGADConfig.sharedInstance().currentCompanion != null) {
            activity.startActivity(new Intent(activity, TGWebActivity.class));
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    /**
     * 视频关闭事件
     * 
     * @param activity TGVideoActivity
     */
    void onVideoClosed(final TGVideoActivity activity) {
        try {
            if (instance.listener != null) {
                instance.listener.adDidClosed();
            }
            // The listener is told before the activity closes.
            activity.finish();
        } catch (Exception e) {}
    }

    /**
     * 网页点击事件
     */
    void onWebClick() {
        try {
            if (instance.listener != null) {
                instance.listener.webDidClick();
            }
        } catch (Exception e) {}
    }

    /**
     * 网页关闭事件
     * 
     * @param activity
     */
    void onWebClosed(final TGWebActivity activity) {
        try {
            if (instance.listener != null) {
                instance.listener.adDidClosed();
            }
            activity.finish();
        } catch (Exception e) {}
    }

    /**
     * 广告是否预加载完成,建议每次使用前都调用，用于判断是否返回数据或广告已到期
     * 
     * @return true=预加载完成
     */
    public boolean couldShowVideoAD() {
        // Checks in order: no paths or no creatives gives false; an expired list restarts from
        // index 0 with a new request and gives false; otherwise the current creative's file is
        // checked and adReady is returned.
        if (TextUtils.isEmpty(TGADConfig.sharedInstance().currentADPath)) {
            instance.adReady = false;
        } else if (TGADConfig.sharedInstance().creatives == null) {
            instance.adReady = false;
        } else {
            String expirationTime = TGADConfig.sharedInstance().expirationTime;
            if (!TextUtils.isEmpty(expirationTime)) {
                try {
                    // Expiry is compared in seconds: with expTime 100 and the clock at 101 s the
                    // list is expired; an unparsable value is ignored and the ad counts as
                    // unexpired.
                    long expTime = Long.parseLong(expirationTime);
                    long current = System.currentTimeMillis() / 1000;
                    if (current > expTime) {
                        AdDownloader.creativeIndex = 0;
                        TGADConfig.sharedInstance().currentAdTag = 0;
                        instance.requester.requestAd();
                        return false;
                    }
                } catch (NumberFormatException e) {
                } catch (Exception e) {
                }
            }
            try {
                // currentADPath holds comma-separated paths indexed like the creatives:
                // "a.mp4,b.mp4" with currentAdTag 1 selects "b.mp4".
                String[] pathList = TGADConfig.sharedInstance().currentADPath.split(",");
                String adPath = pathList[TGADConfig.sharedInstance().currentAdTag];
                File adFile = new File(adPath);
                // 当前指定的创意位置没有创意文件，则跳过当前创意访问下一个创意
                if (!adFile.exists() && !instance.downloading) {
                    instance.adReady = false;
                    // Pre-incrementing moves both indexes to the next creative before
                    // advanceCreative chooses between downloading it and requesting a new ad.
                    TGADConfig.sharedInstance().currentAdTag = ++AdDownloader.creativeIndex;
                    advanceCreative();
                }
            } catch (Exception e) {
                // An index beyond the path list lands here and skips ahead the same way as a
                // missing file.
                instance.adReady = false;
                TGADConfig.sharedInstance().currentAdTag = ++AdDownloader.creativeIndex;
                advanceCreative();
            }
            return instance.adReady;
        }
        return false;
    }

    /**
     * 预加载广告,建议启动时调用
     */
    public void preloadVideoAD() {
        // Starts a preload only when none is done or running; the other two cases report through
        // dataError, so a listener must be set.
        if (!preloaded && !preloading) {
            TGADSDK.instance.preloading = true;
            TGADSDK.startPreload(TGADSDK.instance.activityRef.get());
        } else if (!preloaded) {
            TGADSDK.instance.listener.dataError("Is Preloading, Please Wait");
        } else {
            TGADSDK.instance.listener.dataError("Is Already Preload");
        }
    }

    /**
     * 在主线程运行行
     * 
     * @param r
     */
    public void runAtUIThread(final Runnable r) {
        if (r != null) {
            // Runs the task directly on the main thread, otherwise posts it to a main-looper
            // Handler.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                r.run();
            } else {
                new Handler(Looper.getMainLooper()).post(r);
            }
        }
    }

    /**
     * 展示视频广告
     */
    public void showVideoAD() {
        Activity activity = instance.activityRef.get();
        if (activity != null) {
            // prepareCurrentAd runs after the readiness check so the creative about to play is
            // captured before advanceCreative moves on.
            if (couldShowVideoAD()) {
                this.prepareCurrentAd();
                instance.listener.adWillShow();
                Intent intent = new Intent(activity, TGVideoActivity.class);
                activity.startActivity(intent);
                // Starting the next download or request right after launching playback prepares
                // the following ad while this one plays.
                this.advanceCreative();
            } else {
                instance.listener.adError("AD Not Ready");
            }
        } else {
            instance.listener.dataError("Context get failed");
        }
    }

    /**
     * 回调video error report
     * 
     * @param msg
     *            error msg
     */
    public void videoError(final String msg) {
        // Failures in the app's listener are swallowed so they do not reach the calling activity.
        try {
            if (instance.listener != null) {
                instance.listener.adError(msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used by startPreload to pass a non-empty environment check result to the listener.
     */
    void reportDataError(final String result) {
        try {
            if (instance.listener != null) {
                instance.listener.dataError(result);
            }
        } catch (Exception e) {
        }
    }
}
