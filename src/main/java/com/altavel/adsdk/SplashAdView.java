/*
 * Loads a full-screen splash ad and shows it inside a host ViewGroup. The constructor sets up
 * AdManager, picks the fixed splash size and calls loadAd. If the remote switch allows it and no
 * splash request was made in the last six seconds, loadAd posts a JSON request as task 259.
 * onResult builds a WZAdWebView, fills the close-time and logo placeholders in the returned HTML
 * and loads it. onLoadAdFinish then swaps the view into the host, plays the entry animation and
 * reports onSplashAdShow; for ad type 4 it also schedules a dismiss after five seconds.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.altavel.adsdk.animation.SwitchAnime;
import com.altavel.adsdk.animation.SwitchAnimeFactory;
import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.net.TaskEntity;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 开屏广告页
 */
public class SplashAdView implements ChangeHtml, TaskEntity.OnResultListener {

    /**
     * The slot id is fixed to "splash"; adLogo stays null until setAdLogo, and changeAdLogo then
     * leaves the HTML unchanged.
     */
    private String altavelSlotid = "splash", altavelAppid, adLogo;
    private Context context;
    private ViewGroup viewGroup;
    SplashAdView splashAdView;
    /**
     * -1 means no close time was set; changeCloseTiem substitutes only positive values.
     */
    private int closeTiem = -1;
    SplashAdListener splashAdListener;
    /**
     * Starts at -1 so initAdView replaces it with AdSize.getFixSplash().
     */
    private int adSize;
    /**
     * Set only after a successful result; onLoadAdFinish reads adt from it, so it must run after
     * onResult succeeds.
     */
    private AdEntity adEntity;
    protected WZAdWebView frontWebView;
    private AdWebClient adWebClient;

    public SplashAdView(final Context context, final ViewGroup consignerLayout,
                        final String appid,   SplashAdListener splashAdListener) {
        this.context = context;
        this.viewGroup = consignerLayout;
        this.altavelAppid = appid;
        this.splashAdView = this;
        this.splashAdListener = splashAdListener;
        adSize = -1;
        initAdView(this.context);
    }

    private void generateSwitchAnime() {
        // Builds the entry animation for the web view and attaches a SplashAnimListener to it.
        SwitchAnime switchAnime =SwitchAnimeFactory.getSwitchAnimation(68);
        switchAnime.getSwichInAnime(adSize).setAnimationListener(new SplashAnimListener(this));
        this.frontWebView.setAnimation(switchAnime.getSwichInAnime(adSize));
    }

    private void initAdView(Context paramContext) {
        this.context = paramContext;
        // Expired downloaded files are cleared by time interval before each new load.
        Utils.DeleteDownLoadContentFileByTimeInterval(paramContext);
        AdManager.getInstance().initAdManager(paramContext, this.altavelAppid);

        if (adSize == -1) {
            adSize = AdSize.getFixSplash();
        }
        this.adWebClient = new AdWebClient(paramContext);
        // Routes web client events back to this view through SplashAdWebViewCallback.
        this.adWebClient.callback = new SplashAdWebViewCallback(this);

        loadAd();
    }

    /**
     * Needs frontWebView and adEntity from a successful onResult. For adt 4, message 258 fires
     * 5000 ms later and dismisses the splash; other types instead call the page's getShowUrl
     * script. Any exception is reported as onSplashAdFailed.
     */
    final void onLoadAdFinish() {
        try {
            // Clears the host so the splash web view is its only child.
            viewGroup.removeAllViews();
            viewGroup.addView(SplashAdView.this.frontWebView);
            generateSwitchAnime();
            this.viewGroup.requestFocus();
            if (splashAdListener != null)
                this.splashAdListener.onSplashAdShow();

            if (adEntity.adt == 4) {
                mHandler.sendEmptyMessageDelayed(258, 5000);
            } else {
                this.frontWebView.loadUrl("javascript:getShowUrl()");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (this.splashAdListener != null)
                this.splashAdListener.onSplashAdFailed("onLoadAdFinish_AdView Error");
        }
    }

    @Override
    public String changeAdLogo(String adLogo, String html) {
        // Used only when the logo is non-empty and the placeholder is present; replace swaps every
        // occurrence, e.g. logo "L" turns "<img src='{_AD-LOGO_}'>" into "<img src='L'>".
        if (!TextUtils.isEmpty(adLogo)) {
            if (html.contains("{_AD-LOGO_}")) {
                SDKLog.e("info",
                        getClass().getName() + "replaceHtmlTimeAndLogo-AD_LOGO:"
                                + adLogo);
                return html.replace("{_AD-LOGO_}", adLogo);
            }

        }
        return html;
    }

    @Override
    public String changeCloseTiem(int closeTiem, String html) {
        // Only positive times are substituted, e.g. 3 turns "{_CLOSE-TIME_}" into "3"; 0 or -1
        // leaves the HTML unchanged.
        if (closeTiem != -1 && closeTiem > 0) {
            if (html.contains("{_CLOSE-TIME_}")) {
                SDKLog.e("info", getClass().getName()
                        + "replaceHtmlTimeAndLogo-setCloseTiem:" + closeTiem);
                return html.replace("{_CLOSE-TIME_}", closeTiem + "");
            }
        }
        return html;
    }

    public void loadAd() {
        try {
            // A remote configuration flag gates every request; false reports "AdSwitch Disable"
            // without a request.
            if ((Boolean) ConfigureModule.getConfigureData("splash",
                    "adswitch")) {
                // Throttle: e.g. a last request at 10000 ms and now at 14000 ms differ by 4000,
                // which is under 6000, so the call fails without a request. abs also blocks when
                // the stored time is ahead of the clock.
                if (Math.abs(AdManager.splashLastUpdate
                        - System.currentTimeMillis()) < 6000) {
                    if (this.splashAdListener != null)
                        this.splashAdListener
                                .onSplashAdFailed("AdSwitch Disable");
                } else {
                    // Stamped before queuing so a quick second call is throttled even while this
                    // request is pending.
                    AdManager.splashLastUpdate = System.currentTimeMillis();

                    JSONObject localJSONObject = new JSONObject();
                    localJSONObject.put("appid", this.altavelAppid);
                    localJSONObject.put("slotid",
                            this.altavelSlotid);
                    localJSONObject.put("vsdk", 50402);
                    localJSONObject.put("adt", 4);
                    localJSONObject.put("adw", AdSize.getAdWidth(adSize));
                    localJSONObject.put("adh", AdSize.getAdHeight(adSize));

                    localJSONObject.put("chn", ConfigureModule.getConfigureData("", "c").toString());
                    // dso is 1 for landscape and 2 for any other orientation.
                    int orientation = this.context.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        localJSONObject.put("dso", 1);
                    } else {
                        localJSONObject.put("dso", 2);
                    }
                    localJSONObject.put("device",
                            DeviceInfo.device);
                    localJSONObject.put("app", AppInfo.app);
                    localJSONObject.put("geo", GeoInfo.loc);

                    String postAdInfo = localJSONObject.toString();
                    StringEntity stringEntity = new StringEntity(postAdInfo,
                            "utf-8");
                    // Queued at the head as task 259 with an AdParser; this object receives
                    // onResult and onError, which both filter on 259.
                    HttpUtil.AddTaskToQueueHead("http://api.adserver.example/phone/get.php",
                            stringEntity, 259,
                            new AdParser(), this);
                    // Counts the request once it is queued.
                    AdManager.trackRequestAd();
                }
            } else {
                if (this.splashAdListener != null)
                    this.splashAdListener.onSplashAdFailed("AdSwitch Disable");
            }
        } catch (Exception e) {
            if (this.splashAdListener != null) {
                this.splashAdListener.onSplashAdFailed("loadAd_AdView Error");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Object paramObject) {
        TaskEntity task = (TaskEntity) paramObject;
        // Only errors from the splash request reach the listener.
        if ((task.taskId == 259)
                && (this.splashAdListener != null))
            this.splashAdListener.onSplashAdFailed(task.errorMsg.errorMessage);
    }

    @Override
    public void onResult(Object paramObject) {
        TaskEntity task = (TaskEntity) paramObject;
        String postHtml = null;

        if (task.taskId == 259) {
            // AdParser's output is cast to AdEntity; res 0 takes the display path, and any other
            // value forwards msg.
            AdEntity osAdEntity = (AdEntity) task.outObject;
            int ret = osAdEntity.res;
            if (ret == 0) {
                postHtml = osAdEntity.html;

                // A fresh full-size, transparent web view is built for each successful result, and
                // the same AdEntity is given to both the view and its client.
                this.frontWebView = new WZAdWebView(this.context);
                this.frontWebView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                this.frontWebView.setAd(osAdEntity);
                this.frontWebView.setSplashListener(splashAdListener);
                this.frontWebView.getSettings().setSupportZoom(false);
                this.frontWebView.setBackgroundColor(Color.TRANSPARENT);
                this.frontWebView.setWebViewClient(this.adWebClient);
                this.adWebClient.setAdEntity(osAdEntity);

                String html = postHtml;
                // The close time is substituted first, then the logo, so setCloseTiem and
                // setAdLogo must be called before the result arrives.
                String html2 = changeCloseTiem(this.closeTiem, html);
                String html3 = changeAdLogo(this.adLogo, html2);

                SDKLog.e("info", getClass().getName() + "html:" + html3);

                // The HTML is loaded as data with an empty base URL.
                this.frontWebView.loadDataWithBaseURL("", html3, "text/html",
                        "UTF-8", "");
                this.adEntity = osAdEntity;
                AdManager.trackFetchedAd();
            } else {

                // Resetting the timestamp lets the next loadAd run at once instead of waiting out
                // the six-second throttle.
                AdManager.splashLastUpdate = 0;
                if (this.splashAdListener != null) {
                    this.splashAdListener.onSplashAdFailed(osAdEntity.msg);
                }
            }

        }

    }

    /**
     * Removes only the web view and ignores errors; it does nothing when no ad was loaded.
     */
    public void removeSplashAdView() {
        try {
            if (viewGroup != null && frontWebView != null) {
                viewGroup.removeView(frontWebView);
            }
        } catch (Exception e) {
        }

    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public void setCloseTiem(int closeTiem) {
        this.closeTiem = closeTiem;

    }

    /**
     * The no-argument Handler runs on the creating thread's looper. Message 258 is the delayed
     * auto-dismiss posted by onLoadAdFinish; any other code is ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 258:
                    if (splashAdListener != null) {
                        splashAdListener.onSplashAdDismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
