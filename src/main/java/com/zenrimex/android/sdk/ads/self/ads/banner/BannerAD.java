/*
 * Runs a rotating WebView banner inside a host container. The constructor checks its arguments,
 * works out the pixel size, places a root FrameLayout and a content FrameLayout in the container,
 * and starts the first request. requestBanner prepares nextWebView and hands it to a ShowTask.
 * showBanner then moves that view into currentWebView, sliding the old view out when there is one.
 * The onBanner* methods notify the listener and send tracking reports, and the failure callbacks
 * schedule another request through the Handler. Page calls arrive through the JavaScript bridge
 * methods, which switch to the UI thread. destory detaches and destroys everything and clears the
 * shared fields.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.mraid.MRAIDView;
import com.zenrimex.android.sdk.ads.publish.YumiDebug;
import com.zenrimex.android.sdk.ads.publish.YumiSettings;
import com.zenrimex.android.sdk.ads.self.config.EndpointPaths;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.view.TouchWebView;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.AdSize2;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;
import com.zenrimex.android.sdk.ads.utils.device.ScreenUtils;
import com.zenrimex.android.sdk.ads.utils.ui.WebViewFactory;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class BannerAD {

    private final String TAG = "BannerAD";

    /**
     * Throws a RuntimeException that names the first null argument, checked in the order activity,
     * container, size, listener. placementId is not checked and may be null.
     */
    private void checkParams(Activity activity, ViewGroup container, AdSize2 size,
                             AdEventCallback listener) {
        if (activity == null) {
            throw new RuntimeException("The param \"activity\" should not be null!!");
        }
        if (container == null) {
            throw new RuntimeException("The param \"container\" should not be null!!");
        }
        if (size == null) {
            throw new RuntimeException("The param \"size\" should not be null!!");
        }
        if (listener == null) {
            throw new RuntimeException("The param \"listener\" should not be null!!");
        }
    }

    private AdEventCallback listener;
    String placementId;
    String url;
    /**
     * Current ad area in pixels. MraidLoadListener overwrites it with the container width and a
     * height derived from the original aspect ratio, and fitSize fits creatives into it.
     */
    int adWidth;
    int adHeight;
    /**
     * Pixel size as computed in the constructor, kept so the aspect ratio survives later changes
     * to adWidth and adHeight.
     */
    int originalWidth;
    int originalHeight;
    /**
     * Seconds between rounds. The failure callbacks schedule a new request only when the value is
     * between 1 and 998.
     */
    int refreshInterval;
    AdPhase phase;
    boolean paused;
    /**
     * Set to false by destory(). showBanner does nothing once it is false, so a late load result
     * adds no view.
     */
    boolean active;
    /**
     * Three-slot rotation: nextWebView is the view being loaded, currentWebView is on screen and
     * carries its AdResponse as the view tag, and lastWebView is the view sliding out during a
     * swap.
     */
    WebView lastWebView;
    WebView currentWebView;
    WebView nextWebView;
    /**
     * Holds the ad views. MraidLoadListener resizes and centres it, and destory() sets it to null.
     */
    FrameLayout contentLayout;
    /**
     * Posts delayed refreshes. destory() sets it to null so that scheduleRefresh posts nothing
     * afterwards.
     */
    Handler handler;
    Activity activity;
    ViewGroup container;
    private FrameLayout rootLayout;
    MRAIDView mraidView;
    /**
     * 广告请求的开始时间
     */
    private long requestTime;
    /**
     * Set in onBannerShow. The show report uses showTime - requestTime, and the click report uses
     * the time elapsed since showTime.
     */
    private long showTime;

    /**
     * Construction.
     *
     * @param activity  Activity
     * @param container The parent view container which saves the ad view.
     * @param size      The AdSize.
     */
    public BannerAD(Activity activity, ViewGroup container, AdSize2 size, String placementId,
                    AdEventCallback listener) {
        // Validation runs before any field is assigned, so a bad argument leaves the container
        // untouched.
        checkParams(activity, container, size, listener);

        this.activity = activity;
        this.container = container;
        this.url = "";
        this.listener = listener;
        this.paused = false;
        this.active = true;
        // The no-argument Handler binds to the calling thread's Looper, so the banner must be
        // built on a thread that has one, normally the UI thread.
        this.handler = new Handler();
        // 移除容器之前的所有子View
        this.container.removeAllViews();
        this.placementId = placementId;
        // With size type 1, width and height go through ScreenUtils.dpToPx. Any other type uses
        // the values unchanged as pixels.
        if (size.getSizeType() == 1) {
            this.adWidth = ScreenUtils.dpToPx(activity, size.getWidth());
            this.adHeight = ScreenUtils.dpToPx(activity, size.getHeight());
        } else {
            this.adWidth = size.getWidth();
            this.adHeight = size.getHeight();
        }
        this.originalWidth = adWidth;
        this.originalHeight = adHeight;
        // rootLayout fills the container. contentLayout inside it is where every ad view is added.
        this.rootLayout = new FrameLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(rootLayout, params);
        // 用于展示广告的容器
        this.contentLayout = new FrameLayout(activity);
        rootLayout.addView(contentLayout);
        phase = AdPhase.FIRST;
        // Loading starts immediately from the constructor; the caller makes no separate load call.
        requestBanner();
    }

    /**
     * Fits the render size into the ad area.
     *
     * @return the fitted size
     */
    final AdSize2 fitSize(float renderWidth, float renderHeight) {
        ZplayDebug.w_s(
                TAG,
                "处理前的banner尺寸为:" + renderWidth + ":" + renderHeight,
                true);
        // Scales the creative into the ad area while keeping its ratio. Example with an area of
        // 640x100 and a render size of 1280x400: the width step gives 640x200, then the height
        // step below shrinks it to 320x100.
        float width = adWidth;
        float height = adHeight;
        float fitWidth = 0f;
        float fitHeight = 0f;

        if (renderWidth > width) {
            fitWidth = width;
            fitHeight = renderHeight * (width / renderWidth);
        }
        // fitHeight is non-zero here only when the width step ran. Otherwise it is still 0 and
        // this step is skipped.
        if (fitHeight > height) {
            fitWidth = fitWidth * (height / fitHeight);
            fitHeight = height;
        }

        // Both still zero means the creative was not wider than the area, so it is scaled by
        // ratio. Area 640x100 (ratio 6.4) with render 300x100 (ratio 3) takes the height branch
        // and gives 300x100. Render 320x25 (ratio 12.8) takes the width branch and gives 640x50.
        if (fitWidth == 0 && fitHeight == 0) {
            float renderRatio = renderWidth / renderHeight;
            float containerRatio = width / height;
            if (containerRatio > renderRatio) { // 容器更宽，以高度为准
                fitHeight = (int) height;
                fitWidth = (int) (height * renderRatio);
            } else { // 容器更长，以宽度为准
                fitWidth = (int) width;
                fitHeight = (int) (width / renderRatio);
            }
        }
        ZplayDebug.w_s(
                TAG,
                "处理后的banner尺寸为:" + fitWidth + ":" + fitHeight,
                true);
        // The float results are truncated toward zero by the int casts.
        return new AdSize2((int) fitWidth, (int) fitHeight);
    }

    /**
     * Request the banner.
     */
    final void requestBanner() {
        // requestTime is stamped before either branch, so the show report measures from this
        // moment.
        requestTime = System.currentTimeMillis();
        if (activity == null) {
            onBannerRequestFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
        } else { // 初始化
            // The fresh view waits off screen in nextWebView until showBanner swaps it in. Its
            // client is bound to this banner so page events reach it.
            nextWebView = WebViewFactory.create(activity);
            nextWebView.setWebViewClient(new BannerWebViewClient(this));
            // Before API 17 a page can reach every public method of the bridge, so it is added from there on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nextWebView.addJavascriptInterface(this, "CallAppObject"); // 使用这个方法可以直接在html中调用原生java接口
            }
            // ShowTask is given this banner and a sender for the ad request endpoint, and carries
            // the round on from here.
            final AdRequestSender requester = new AdRequestSender(EndpointPaths.adRequestPath(),
                    activity);
            new ShowTask(this, requester).execute();
        }
    }

    /**
     * Interval request banner.
     *
     * @param interval The interval time.
     */
    private void scheduleRefresh(int interval) {
        ZplayDebug.v_s(
                TAG,
                "距下一轮广告：" + interval + "秒",
                true);
        // interval is in seconds and is multiplied by 1000 for postDelayed. For example, 30 posts
        // a RefreshRunnable 30000 ms later. Nothing is posted after destory() has cleared the
        // handler.
        if (this.handler != null) {
            this.handler.postDelayed(new RefreshRunnable(this, interval), interval * 1000);
        }
    }

    /**
     * The banner shown.
     */
    final void showBanner() {
        if (active) {
            ZplayDebug.v_s(TAG, "展示Banner", true);
            // Rotate the slots: the on-screen view becomes lastWebView and the freshly loaded view
            // becomes current.
            lastWebView = currentWebView;
            currentWebView = nextWebView;
            // When a previous view exists, both views animate for 800 ms. The old view moves one
            // width to the left and the new view enters from one width to the right.
            // SlideInListener and SlideOutListener react when each animation ends.
            if (lastWebView != null) {
                contentLayout.addView(currentWebView);
                TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                inAnimation.setDuration(800);
                inAnimation.setAnimationListener(new SlideInListener(this));
                TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                outAnimation.setDuration(800);
                outAnimation.setAnimationListener(new SlideOutListener(this));
                currentWebView.setVisibility(View.VISIBLE);
                lastWebView.startAnimation(inAnimation);
                currentWebView.startAnimation(outAnimation);
            } else {
                // First display, with no animation. The template type decides whether the show is
                // reported now or left to the page.
                contentLayout.addView(currentWebView);
                AdResponse ad = (AdResponse) currentWebView.getTag();
                AdDetail adInfo = ad.getAdDetail();
                if (ad != null) {
                    // For template type 8, the layout size in pixels is converted to dp and passed
                    // to the page's yumi_ad_backshow function. onBannerShow is not called on this
                    // path; the page reports the show through the bridge.
                    if (adInfo.getTemplateType() == 8) { // 将尺寸传给页面脚本
                        int jsWidth = ScreenUtils.pxToDp(activity, currentWebView.getLayoutParams().width);
                        int jsHeight = ScreenUtils.pxToDp(activity, currentWebView.getLayoutParams().height);
                        invokeJSMethod(currentWebView, String.format("yumi_ad_backshow(%s,%s)", jsWidth, jsHeight));
                    } else {
                        onBannerShow("展示成功");
                    }
                }
            }
        }
    }

    /**
     * Destory the banner.
     */
    public void destory() {
        // active is set to false first, so a showBanner arriving during or after teardown does
        // nothing.
        active = false;
        // Views are detached before the WebViews are destroyed. container.removeAllViews() also
        // removes any other children the host added later.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (lastWebView != null) {
            lastWebView.destroy();
            lastWebView = null;
        }
        if (currentWebView != null) {
            currentWebView.destroy();
            currentWebView = null;
        }
        if (nextWebView != null) {
            nextWebView.destroy();
            nextWebView = null;
        }
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
        // With the listener cleared, every onBanner* method skips its listener call. With the
        // handler cleared, no refresh is posted.
        activity = null;
        handler = null;
        listener = null;
    }

    /**
     * 调用js方法
     */
    @SuppressLint("NewApi")
    public void invokeJSMethod(WebView webView, String jsStr) {
        if (YumiDebug.isDebugMode()) {
            ZplayDebug.i_s(TAG, "invokeJSMethod:" + jsStr, true);
        }
        // From KitKat on, evaluateJavascript runs the script and JsResultCallback receives the
        // result. If that call throws, or on older versions, the script is run by loading a
        // javascript: URL, which returns no result. A null webView does nothing.
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ZplayDebug.i_s(TAG, "evaluateJavascript", true);
                try {
                    webView.evaluateJavascript(jsStr, new JsResultCallback(this));
                } catch (Exception e) {
                    webView.loadUrl("javascript:" + jsStr);
                }

            } else {
                webView.loadUrl("javascript:" + jsStr);
            }
        }
    }

    /**
     * 广告的展示
     */
    @JavascriptInterface
    public void yumi_ad_show(String[] urls) {
        // Bridge methods are called on a WebView background thread, so the work is posted to the
        // UI thread through the activity.
        activity.runOnUiThread(new BridgeShowRunnable(this, urls));
    }

    /**
     * View的点击接口（支持点击、点击下载、下载 激活完成的上报）
     *
     * @param clickUrls          点击
     * @param clickDownloadUrls  点击下载
     * @param downloadedUrls     下载完成的上报
     * @param downloadCancelUrls 取消下载的上报
     * @param activatedUrls      激活上报
     * @param clickType          点击类型
     * @param isclose            是否关闭
     * @param resUrl             资源的请求地址
     * @param packageName        包名
     * @param versionCode        版本号
     * @param name               应用名称
     */
    @JavascriptInterface
    public void yumi_ad_click(String[] clickUrls, String[] clickDownloadUrls,
                              String[] downloadedUrls, String[] downloadCancelUrls,
                              String[] activatedUrls, int clickType, boolean isclose,
                              String resUrl, String packageName, int versionCode, String name) {
        // All eleven page values are passed unchanged to BridgeClickParamsRunnable, which uses
        // them on the UI thread.
        activity.runOnUiThread(new BridgeClickParamsRunnable(this, clickUrls,
                clickDownloadUrls, downloadedUrls, downloadCancelUrls, activatedUrls, clickType, isclose,
                resUrl, packageName, versionCode, name));

    }

    /**
     * View的点击接口
     */
    @JavascriptInterface
    public void yumi_ad_click(String str) {
        if (YumiDebug.isDebugMode()) {
            ZplayDebug.i_s(TAG, "yumi_ad_click brige: " + str, true);
        }
        // In this overload str is only logged; BridgeClickRunnable receives nothing but this
        // banner.
        activity.runOnUiThread(new BridgeClickRunnable(this));
    }

    /**
     * 处理点击跳转
     *
     * @param adInfo 广告信息
     */
    private void handleClick(AdResponse adInfo) {
        int clickType = adInfo.getAdDetail().getClickType();
        // When isGooglePlayVersions() is true, click type 1 is turned into 3, so the target opens
        // in the system browser instead of being downloaded. Click types other than 1, 2 and 3 do
        // nothing.
        clickType = (YumiSettings.isGooglePlayVersions() && clickType == 1) ? 3 : clickType;
        switch (clickType) {
            case 1: // 点击下载一个应用
                if (AdRequestSender.isNetworkAvailable(activity)) { // 有网才下载
                    ZplayDebug.v_s(TAG, "点击下载", true);
                    DownloadLauncher.startDownload(activity, adInfo.getAdDetail(), false);
                } else { // 没网不能跳转下载
                    ActionLauncher.confirmDownload(activity, new InstallCallback(this, adInfo));
                }
                break;
            case 2: // 应用内置浏览器
                ZplayDebug.v_s(TAG, "点击打开网页", true);
                ActionLauncher.openBrowser(activity, adInfo.getAdDetail(), null);
                break;
            case 3: // 系统浏览器
                ZplayDebug.v_s(TAG, "点击打开系统浏览器", true);
                // If startActivity throws, for example when no app handles the view intent, the
                // built-in browser is used instead.
                Uri uri = Uri.parse(adInfo.getAdDetail().getTargetUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ZplayDebug.v_s(TAG, "无法调用系统浏览器，改用内置浏览器", true);
                    ActionLauncher.openBrowser(activity, adInfo.getAdDetail(), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理页面回传的展示上报地址
     */
    void handleJsShow(String[] urls) {
        ZplayDebug.i_s(TAG, "javascript:yumi_ad_show", true);
        if (YumiDebug.isDebugMode()) {
            // In debug mode each URL is followed by ';'. For example, {a, b} logs "a;b;", and a
            // null array logs an empty string.
            String joined = "";
            if (urls != null) {
                for (int index = 0; index < urls.length; index++) {
                    joined = joined + urls[index] + ";";
                }
            }
            ZplayDebug.i_s(TAG, "yumi_ad_show(" + joined + ")", true);
        }
        // The page's URLs replace the show URLs of the on-screen ad before onBannerShow sends
        // tracking. A null array is passed as is. Without a current view nothing is reported.
        if (currentWebView != null) {
            AdResponse ad = (AdResponse) currentWebView.getTag();
            if (ad != null) {
                ad.getAdDetail().setShowUrls(urls);
            }
            onBannerShow("");
        }
    }

    /**
     * 处理页面回传的点击参数
     */
    @SuppressLint("NewApi")
    final void handleJsClick(String[] clickUrls, String[] clickDownloadUrls,
                             String[] downloadedUrls, String[] downloadCancelUrls,
                             String[] activatedUrls, int clickType, boolean isclose,
                             String resUrl, String packageName, int versionCode, String name) {
        if (YumiDebug.isDebugMode()) {
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_url:" + clickUrls, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_clickDownloadUrl:" + clickDownloadUrls, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_downloadedUrl:" + downloadedUrls, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_downloadCancelUrl:" + downloadCancelUrls, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_activatedUrl:" + activatedUrls, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_clickType:" + clickType, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_isclose:" + isclose, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_resUrl:" + resUrl, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_packagename:" + packageName, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_version:" + versionCode, true);
            ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_name:" + name, true);
        }
        // Any exception from updating the ad or handling the click is caught and logged here, so
        // it never propagates back into the bridge call.
        try {
            if (currentWebView != null) {
                AdResponse ad = (AdResponse) currentWebView.getTag();
                if (ad != null) {
                    // Page values overwrite the ad's click data. The four extra URL arrays are
                    // stored as JSON array strings, and a null array becomes "[]".
                    AdDetail adTracking = ad.getAdDetail();
                    adTracking.setClickUrls(clickUrls);
                    adTracking.setClickType(clickType);
                    adTracking.setResUrl(resUrl);
                    adTracking.setPackageName(packageName);
                    adTracking.setVersionCode(versionCode);
                    adTracking.setAppName(name);
                    adTracking.setDownloadedUrls(new JSONArray(downloadedUrls == null ? new String[0] : downloadedUrls).toString());
                    adTracking.setClickDownloadUrls(new JSONArray(clickDownloadUrls == null ? new String[0] : clickDownloadUrls).toString());
                    adTracking.setDownloadCancelUrls(new JSONArray(downloadCancelUrls == null ? new String[0] : downloadCancelUrls).toString());
                    adTracking.setActivatedUrls(new JSONArray(activatedUrls == null ? new String[0] : activatedUrls).toString());
                }
                // This reads the package name that was just written from the page. If that app is
                // already installed, navigation is skipped; with an empty name, handleClick always
                // runs.
                String appPackage = ad.getAdDetail().getPackageName();
                if (ListUtils.isNotEmpty(appPackage)) {
                    if (!PackageChecker.isInstalled(this.activity, appPackage)) {
                        handleClick(ad);
                    }
                } else {
                    handleClick(ad);
                }
                // The click is reported whether or not navigation happened.
                onBannerClick();
            }
        } catch (Exception e) {
            ZplayDebug.e_s(TAG, "", e, true);
        }
    }

    /** 回调方法 */

    /**
     * 请求广告的回调
     */
    public void onBannerRequest(String message) {
        if (listener != null) {
            listener.onRequested(message);
        }
    }

    /**
     * 请求广告失败的回调，需要进行轮播处理
     */
    public void onBannerRequestFailed(Failed failed) {
        if (listener != null) {
            listener.onRequestFailed(failed.getMsg());
        }
        // Rescheduling happens only for an interval of 1 to 998 seconds; 0, negative values and
        // 999 or more never reschedule. The listener is told first.
        if (refreshInterval > 0 && refreshInterval < 999) {
            scheduleRefresh(refreshInterval);
        }
        // Only failure codes up to 100 are reported. With no current view or no tag, the report is
        // filled with empty strings, zero and a fixed extension JSON instead of ad data.
        if (failed.getCode() <= 100) {
            try {
                // 发送请求失败上报
                final Object ret = currentWebView != null ? currentWebView.getTag() : null;
                final AdResponse adInfo = ret != null ? (AdResponse) ret : null;
                final AdDetail adTracking = adInfo != null ? adInfo.getAdDetail() : null;
                AdReport report = new AdReport(adInfo == null ? "" : adInfo.getRequestId(),
                        adInfo == null ? "" : adInfo.getSlotId(), adInfo == null ? "" : adTracking.getAdId(),
                        adInfo == null ? "" : adTracking.getCreativeId(), 9, 1, 9999, 1,
                        adInfo == null ? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"2\",\"adLocationID\":\"\"}" : adInfo.getExtInfo(),
                        adInfo == null ? "" : adTracking.getPlanId(),
                        adInfo == null ? "" : adTracking.getChannelId(), null, null, null, 0, 0, 1,
                        failed.getCode(), adInfo == null ? 0 : adInfo.getReportFlag());
                AdReportSender.sendReport(activity, report);
            } catch (Exception e) {
                ZplayDebug.e_s(TAG, "onBannerRequestFailed report error", e, true);
            }
        }
    }

    /**
     * 展示广告成功的回调
     */
    public void onBannerShow(String msg) {

        if (listener != null) {
            listener.onShown(msg);
        }
        // showTime is taken after the listener call. The report carries showTime - requestTime:
        // for example, a request at 1000 ms and a show at 1450 ms reports 450.
        showTime = System.currentTimeMillis();
        // A null current view or tag throws inside the try and is only logged; the listener has
        // already been told.
        try {
            AdResponse adInfo = (AdResponse) currentWebView.getTag();
            AdDetail adTracking = adInfo.getAdDetail();
            AdReport report = new AdReport(adInfo.getRequestId(), adInfo.getSlotId(), adTracking.getAdId(),
                    adTracking.getCreativeId(), 0, 1, 9999, 1, adInfo.getExtInfo(), adTracking.getPlanId(),
                    adTracking.getChannelId(), null, null, null, 0, showTime - requestTime, 0, 0, adInfo.getReportFlag());
            AdReportSender.sendTracking(activity, adTracking.getShowTrackUrls(), adTracking.getTrackingParams(), report);
        } catch (Exception e) {
            ZplayDebug.e_s(TAG, "onBannerShow report error", e, true);
        }
    }

    /**
     * 展示广告失败的回调
     */
    public void onBannerShowFailed(Failed failed) {
        // The refresh is queued before reporting, so it is scheduled even if the report fails.
        if (refreshInterval > 0 && refreshInterval < 999) {
            scheduleRefresh(refreshInterval);
        }
        // A null failed skips the listener call. It then makes the report throw inside the try,
        // where the exception is only logged.
        if (listener != null && failed != null) {
            listener.onShowFailed(failed.getMsg());
        }
        try {
            AdResponse adInfo;
            AdDetail adTracking;
            // Falls back to nextWebView's tag when nothing is on screen yet, as on the first
            // round.
            if (currentWebView != null) {
                adInfo = (AdResponse) currentWebView.getTag();
                adTracking = adInfo.getAdDetail();
            } else {
                adInfo = (AdResponse) nextWebView.getTag();
                adTracking = adInfo.getAdDetail();
            }

            AdReport report = new AdReport(adInfo.getRequestId(), adInfo.getSlotId(), adTracking.getAdId(),
                    adTracking.getCreativeId(), 0, 1, 9999, 1, adInfo.getExtInfo(), adTracking.getPlanId(),
                    adTracking.getChannelId(), null, null, null, 0, 0, 1, failed.getCode(), adInfo.getReportFlag());
            AdReportSender.sendTracking(activity, adTracking.getShowTrackUrls(), adTracking.getTrackingParams(), report);
        } catch (Exception e) {
            ZplayDebug.e_s(TAG, "onBannerShowFailed report error", e, true);
        }
    }

    /**
     * 广告点击回调
     */
    public void onBannerClick() {
        if (listener != null) {
            listener.onClicked();
        }
        long clickTime = System.currentTimeMillis();
        try {
            AdResponse ad = (AdResponse) currentWebView.getTag();
            AdDetail adTracking = ad.getAdDetail();

            // The display size comes from the layout params when they are positive, otherwise from
            // the measured view. MATCH_PARENT and WRAP_CONTENT are negative constants, so they
            // fall through to the measured size.
            ViewGroup.LayoutParams params = currentWebView.getLayoutParams();
            Map<String, String> adCoord = new HashMap<String, String>();
            int showAreaWidth = params.width;
            int showAreaHeight = params.height;
            showAreaWidth = showAreaWidth > 0 ? showAreaWidth : currentWebView.getWidth();
            showAreaHeight = showAreaHeight > 0 ? showAreaHeight : currentWebView.getHeight();
            adCoord.put("showAreaWidth", String.valueOf(showAreaWidth));
            adCoord.put("showAreaHeight", String.valueOf(showAreaHeight));

            // The cast requires currentWebView to be a TouchWebView. Index 0 holds x and index 1
            // holds y for both the last touch and the last down position.
            float[] adCoord2 = ((TouchWebView) currentWebView).getLastTouchArea();
            adCoord.put("clickX", String.valueOf(adCoord2[0]));
            adCoord.put("clickY", String.valueOf(adCoord2[1]));

            float[] adCoord3 = ((TouchWebView) currentWebView).getLastDownArea();
            adCoord.put("downX", String.valueOf(adCoord3[0]));
            adCoord.put("downY", String.valueOf(adCoord3[1]));

            // clickTime - showTime is the delay from show to click. For example, a show at 2000 ms
            // and a click at 5000 ms reports 3000.
            AdReport report = new AdReport(ad.getRequestId(), ad.getSlotId(),
                    adTracking.getAdId(), adTracking.getCreativeId(),
                    1, 1, 9999, 1,
                    ad.getExtInfo(), adTracking.getPlanId(),
                    adTracking.getChannelId(),
                    null, null,
                    adCoord, clickTime - showTime, 0, 0, 0, ad.getReportFlag());

            AdReportSender.sendTracking(activity, adTracking.getClickTrackUrls(), adTracking.getTrackingParams(),
                    report);
        } catch (Exception e) {
            ZplayDebug.e_s(TAG, "onBannerClick report error", e, true);
        }
    }

    /** 生命周期方法 */

    /**
     * 广告暂停
     */
    public void pause() {
        paused = true;
    }

    /**
     * 广告恢复
     */
    public void resume() {
        paused = false;
    }
}
