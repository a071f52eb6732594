/*
 * Loads one native HTML ad slot and reports its lifecycle. requestAd checks the state, records the
 * request time and hands a fresh AdRequestSender to RequestParamsTask. That task fills the request
 * body in the background, then binds a ResponseListener through bindCallback, and the listener
 * calls parseResponse. parseResponse maps server codes to Failed values or builds one WebView per
 * returned ad and calls onAdLoaded. The state field guards against overlapping requests, and
 * reportFailed resets it to NOACTION. markShown and reportClick, the latter reached from
 * ShowCallback, send show and click reports from the stored response, so they need a successful
 * parse first.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenrimex.android.sdk.ads.self.config.EndpointPaths;
import com.zenrimex.android.sdk.ads.self.view.TouchWebView;
import com.zenrimex.android.sdk.ads.self.request.AdParser;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.ui.WebViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd {

    /**
     * Log tag, also used by RequestParamsTask for its own log lines.
     */
    public static String tag = "NativeAD";
    Activity activity;
    AdListener listener;
    String slotId;
    String locationId;
    /**
     * Holds NOACTION, REQUESTING or PREPARED, and is null until the first requestAd, so the first
     * call is never blocked by the REQUESTING check.
     */
    RequestState state;
    private WebSettings webSettings;
    private AdResponse response;
    /**
     * Set by destroy; ResponseListener checks it so that a response arriving after destroy only
     * resets the state and reaches no listener.
     */
    boolean destroyed;
    /**
     * Timestamp of the latest requestAd, copied into every AdDetail parsed from that request's
     * response.
     */
    private long requestTime;

    public NativeAd(Activity activity, String key, String slotId, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The key argument is kept in slotId and the slotId argument in locationId. slotId feeds
        // the app params, the reports and each AdDetail, while locationId is sent as adLocationID
        // in the request body.
        this.slotId = key;
        this.locationId = slotId;
        this.destroyed = false;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private View createWebView(AdDetail ad, Activity mActivity, AdListener listener) {
        View webView = null;
        // Returns null when the ad or its HTML is null, and parseResponse stores that null as the
        // ad's view.
        if (ad != null && ad.getHtml() != null) {
            webView = WebViewFactory.create(mActivity);
            webSettings = ((WebView) webView).getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

            // 设置Web视图
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            // This later call replaces the NORMAL algorithm set above, so the view uses
            // SINGLE_COLUMN. The client set next intercepts every link and fires ShowCallback for
            // this ad, and the HTML is then loaded with no base URL.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            ((WebView) webView).setWebViewClient(new NativeWebViewClient(mActivity, ad, new ShowCallback(this, ad)));
            // 加载需要显示的网页
            ((WebView) webView).loadDataWithBaseURL(null, ad.getHtml(), "text/html", "UTF-8", null);
        } else {
            ZplayDebug.v(tag, "返回的html为空!", true);
        }
        return webView;
    }


    /**
     * Called from RequestParamsTask.onPostExecute once the request body is ready; the
     * ResponseListener attached here routes the server reply to parseResponse.
     */
    void bindCallback(AdRequestSender request) {
        request.setCallback(new ResponseListener(this));
    }

    /**
     * Returns true only when the reply has code "0" and a non-null seatbid, parses with AdParser,
     * and yields a non-null ad list. Each failure path calls reportFailed, which resets the state
     * to NOACTION and notifies the listener. A missing code or invalid JSON throws JSONException
     * and is reported as FAILED_REQUEST_OUTTIME.
     */
    boolean parseResponse(String content) {
        boolean success;
        try {
            content.contains("");

            JSONObject json = new JSONObject(content);
            String code = json.getString("code");

            // Example: a reply with code "-8" ends in the third branch as
            // FAILED_REQUEST_PARAMETER_ERROR and returns false.
            if ("-1".equals(code)) {
                reportFailed(Failed.FAILED_REQUEST_DECRYPTION);
                success = false;
            } else if ("-2".equals(code)) {
                reportFailed(Failed.FAILED_REQUEST_PARAMETER_MALFORMED);
                success = false;
            } else if ("-8".equals(code)) {
                reportFailed(Failed.FAILED_REQUEST_PARAMETER_ERROR);
                success = false;
            } else if ("-9".equals(code)) {
                reportFailed(Failed.FAILED_REQUEST_SYSTEM);
                success = false;
            } else if ("1".equals(code)) {
                reportFailed(Failed.FAILED_REQUEST_DISPLAY_EXCESS);
                success = false;
            } else if (code == null || "null".equals(code) || !"0".equals(code) || json.isNull("seatbid")) {
                reportFailed(Failed.FAILED_REQUEST_NO_FILL);
                ZplayDebug.e_s(tag, "原生 无广告", true);

                String message = json.optString("message", null);
                if (message != null) {
                    ZplayDebug.e_s(tag, "response message : " + message, true);
                }
                success = false;
            } else {
                ArrayList<AdDetail> adList;
                this.response = null;
                this.response = AdParser.parse(json);
                if (this.response == null) {
                    reportFailed(Failed.FAILED_SHOW_UNPARSING);
                    ZplayDebug.e_s(tag, "原生广告返回解析失败！", true);
                    success = false;
                } else {
                    // The response and each ad are tagged with this slot and request type 3,
                    // matching the imp params built with type 3 in RequestParamsTask.
                    this.response.setSlotId(slotId);
                    this.response.setRequestType(3);
                    adList = this.response.getAdList();
                    if (adList == null) {
                        reportFailed(Failed.FAILED_REQUEST_NO_FILL);
                        ZplayDebug.e_s(tag, "原生广告 BidList is null！", true);
                        success = false;
                    } else {
                        // Every ad gets its own WebView. An empty list still counts as success and
                        // calls onAdLoaded with no views.
                        for (int index = 0; index < adList.size(); index++) {
                            AdDetail ad = adList.get(index);
                            ad.setSlotId(this.slotId);
                            ad.setRequestType(3);
                            ad.setRequestTime(requestTime);
                            View webView = createWebView(ad, activity, this.listener);
                            ad.setView(webView);
                        }
                        // The state becomes PREPARED only when a listener is attached; with no
                        // listener the method still returns true.
                        if (this.listener != null) {
                            this.listener.onAdLoaded(response);
                            this.state = RequestState.PREPARED;
                        }
                        success = true;
                    }
                }
            }
        } catch (JSONException e) {
            reportFailed(Failed.FAILED_REQUEST_OUTTIME);
            ZplayDebug.e_s(tag, "原生请求失败", e, true);
            success = false;
        }

        return success;
    }


    /**
     * Drops the listener, activity and response so that no callbacks reach the caller; a later
     * requestAd then takes the null-activity branch.
     */
    public void destroy() {
        this.destroyed = true;
        this.listener = null;
        activity = null;
        response = null;
    }


    /**
     * 请求广告  注意：此接口仅在UI线程中使用。
     */
    public void requestAd(int pbType) {
        // Ignores a call while a request is in flight; both PREPARED and NOACTION allow a new
        // request.
        if (this.state == RequestState.REQUESTING) {
            ZplayDebug.v_s(tag, "原生广告正在准备", true);
            return;
        }
        if (activity == null) {
            // 没有 activity ，使用不当
            reportFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
            ZplayDebug.v_s(tag, "activity is null", true);
            return;
        }
        // Set before the task starts so that parseResponse can stamp it on each ad.
        requestTime = System.currentTimeMillis();
        this.state = RequestState.REQUESTING;
        AdRequestSender request = new AdRequestSender(EndpointPaths.adRequestPath(), activity);

        // pbType becomes the task's count, which is passed on to getImpParams.
        RequestParamsTask task = new RequestParamsTask(this, pbType, request);
        task.execute();
    }


    /**
     * Resets the state first so that a new request is allowed, then passes the Failed value's
     * string form to onAdFailed. Only codes up to 100 are sent as a report, and the report carries
     * the last response's session id, or 0 when no response is held. Any exception while building
     * or sending the report is logged and swallowed.
     */
    public void reportFailed(Failed failed) {
        this.state = RequestState.NOACTION;
        if (this.listener != null) {
            this.listener.onAdFailed(failed + "");
        }
        if (failed.getCode() <= 100) {
            try {
                AdReport report = new AdReport(this.slotId, "", "", "",
                        9, 1, 9999, 1, "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"7\",\"adLocationID\":\"\"}", "", "", null, null, null, 0L, 0L, 1, failed.getCode(), response == null ? 0 : response.getSessionId());
                AdReportSender.sendReport(activity, report);
            } catch (Exception e) {
                ZplayDebug.e_s(tag, "onNativeRequestFailed report error ", e, true);
            }
        }
    }

    public void reportClick(AdDetail ad) {
        // Taken on entry; the report's duration is this time minus the ad's show time, which
        // markShown sets.
        long now = System.currentTimeMillis();
        try {
            WebView adWebView = (WebView) ad.getView();

            ViewGroup.LayoutParams params = adWebView.getLayoutParams();
            Map<String, String> showResolution = new HashMap<String, String>();

            // 曝光时横竖屏分辨率
            int showWidth = params.width;
            int showHeight = params.height;
            // Layout params can be zero or negative (MATCH_PARENT is -1 and WRAP_CONTENT is -2),
            // so the measured size replaces them. For example, a width of -1 on a view measured at
            // 720 pixels reports 720.
            if (showWidth <= 0) {
                showWidth = ((TouchWebView) adWebView).getWidth();
            }
            if (showHeight <= 0) {
                showHeight = ((TouchWebView) adWebView).getHeight();
            }
            showResolution.put("showAreaWidth", String.valueOf(showWidth));
            showResolution.put("showAreaHeight", String.valueOf(showHeight));

            //点击位置信息
            float[] touchXY = ((TouchWebView) adWebView).getLastTouchArea();
            showResolution.put("clickX", String.valueOf(touchXY[0]));
            showResolution.put("clickY", String.valueOf(touchXY[1]));

            //按下位置信息
            float[] lastDownArea = ((TouchWebView) adWebView).getLastDownArea();
            showResolution.put("downX", String.valueOf(lastDownArea[0]));
            showResolution.put("downY", String.valueOf(lastDownArea[1]));

            AdReport report = new AdReport(response.getAppId(), this.response.getAppKey(), ad.getSlotId(), ad.getLocationId(),
                    1, 1, 9999, 1, this.response.getDeviceId(), ad.getCreativeId(),
                    ad.getSourceId(), null, null, showResolution, now - ad.getShowTime(), 0L, 0, 0, response
                    .getSessionId());
            AdReportSender.sendReport(activity, ad.getClickReportUrl(), ad.getReportKey(), report);
        } catch (Exception e) {
            ZplayDebug.v_s(tag, "reportClickEvent report error", true);
        }
    }


    /**
     * Must run before reportShow, which sends show time minus render time; the render time is set
     * by ShowCallback.onShow.
     */
    public void markShown(AdDetail ad) {
        ad.setShowTime(System.currentTimeMillis());
        ZplayDebug.v_s(tag, "onNativeADShow showTime" + System.currentTimeMillis(), true);
        reportShow(ad);
    }

    /**
     * Reads its ids from the stored response, so it needs a prior successful parse; a null
     * response throws inside the try block and is only logged.
     */
    public void reportShow(AdDetail ad) {
        try {
            WebView adWebView = (WebView) ad.getView();
            AdReport report = new AdReport(this.response.getAppId(), this.response.getAppKey(), ad.getSlotId(), ad.getLocationId(),
                    0, 1, 9999, 1, this.response.getDeviceId(), ad.getCreativeId(),
                    ad.getSourceId(), null, null, null, 0L, ad.getShowTime()
                    - ad.getRenderTime(), 0, 0, this.response.getSessionId());
            AdReportSender.sendReport(activity, ad.getShowReportUrl(), ad.getReportKey(), report);
        } catch (Exception e) {
            ZplayDebug.e_s(tag, "reportShowEvent report error", e, true);
        }
    }

}
