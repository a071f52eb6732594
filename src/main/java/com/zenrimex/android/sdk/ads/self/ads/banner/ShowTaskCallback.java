/*
 * Handles the reply to a banner ad request. A null reply, or one that cannot be parsed as JSON,
 * fails the request with the timeout code; a reply with a non-zero code or no seatbid fails it as
 * no fill. When the reply does parse, the first ad is stored on the next WebView's tag, a refresh
 * may be scheduled, and the ad starts loading. Material type 9 goes into an MRAIDView built from
 * the ad's html. Any other type is sized by fitSize and loaded into the next WebView through
 * WebViewLoader.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.mraid.MRAIDView;
import com.zenrimex.android.sdk.ads.self.config.Endpoints;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.AdSize2;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.AdParser;
import com.zenrimex.android.sdk.ads.self.request.WebViewLoader;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestCallback;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.mraid.MyMRAIDNativeFeatureListener;

import org.json.JSONObject;

/**
 * The banner's ad response: no fill and errors fail the request; an ad is loaded into the next
 * WebView (or an MRAID view), and the refresh interval it names is scheduled.
 */
class ShowTaskCallback implements AdRequestCallback {
    final ShowTask task;

    ShowTaskCallback(ShowTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response, String requestData) {
        BannerAD banner = task.banner;
        // This check comes first, so a reply that arrives after the banner stopped being active is
        // dropped without any failure callback.
        if (!banner.active) {
            return;
        }
        // A null reply uses the timeout code, the same code used when the text cannot be parsed as
        // JSON.
        if (response == null) {
            banner.onBannerRequestFailed(Failed.FAILED_REQUEST_OUTTIME);
            return;
        }
        AdResponse ad;
        try {
            JSONObject json = new JSONObject(response);
            // No fill is a code field that is not "0" (a missing code reads as "") or a seatbid
            // that is absent or JSON null. For example {"code":"0","seatbid":null} stops here.
            if (!"0".equals(json.optString("code")) || json.isNull("seatbid")) {
                banner.onBannerRequestFailed(Failed.FAILED_REQUEST_NO_FILL);
                return;
            }
            ad = AdParser.parse(json);
        } catch (Exception e) {
            ZplayDebug.e_s("BannerAD", "banner response", e, true);
            banner.onBannerRequestFailed(Failed.FAILED_REQUEST_OUTTIME);
            return;
        }
        // AdParser gives null when seatbid is empty or holds no objects, and that counts as a show
        // failure rather than a request failure.
        if (ad == null) {
            banner.onBannerShowFailed(Failed.FAILED_SHOW_UNPARSING);
            return;
        }
        ad.setSlotId(banner.placementId);
        AdDetail detail = ad.getAdDetail();
        // The interval is read and onBannerRequest is called before any view loads, and the ad
        // object travels with the WebView as its tag.
        banner.refreshInterval = detail.getRefreshInterval();
        banner.onBannerRequest(requestData);
        banner.nextWebView.setTag(ad);
        // Only intervals from 1 to 998 seconds schedule a RefreshRunnable. For example 30 posts it
        // 30000 ms later, while 0, a negative value or 999 schedules nothing.
        if (banner.refreshInterval > 0 && banner.refreshInterval < 999) {
            banner.handler.postDelayed(new RefreshRunnable(banner, banner.refreshInterval),
                    banner.refreshInterval * 1000L);
        }
        // An MRAID ad returns right after its view is built, so the WebView's layout params are
        // not set and WebViewLoader is not called for it.
        if (detail.getMaterialType() == 9) {
            banner.mraidView = new MRAIDView(banner.activity, null, detail.getMraidHtml(), Endpoints.keywords,
                    new MraidLoadListener(this, detail), new MyMRAIDNativeFeatureListener(banner.activity));
            return;
        }
        // The ad's declared width and height go through fitSize, and the view is centred in its
        // parent at the resulting size.
        AdSize2 size = banner.fitSize(detail.getRenderWidth(), detail.getRenderHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        params.gravity = Gravity.CENTER;
        banner.nextWebView.setLayoutParams(params);
        WebViewLoader.loadAd(detail.getHtml(), detail.getMaterialType(), banner.nextWebView);
    }
}
