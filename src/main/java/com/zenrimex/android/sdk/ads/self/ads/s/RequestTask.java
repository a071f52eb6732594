/*
 * An AsyncTask that builds the ad request JSON on a background thread from SplashAD's activity,
 * appId and adLocationId, and stores it in the AdRequestSender. Back on the main thread, it sends
 * the request with a callback. The callback ignores responses once the ad is destroyed. It turns a
 * valid response into the countdown value, the WebView's tag and the loaded HTML, which hands
 * control to SplashWebClient. Every failure path ends in outer.onSplashFailed with a Failed code.
 */
package com.zenrimex.android.sdk.ads.self.ads.s;

import android.os.AsyncTask;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.AdParser;
import com.zenrimex.android.sdk.ads.self.request.AdRequestParams;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestCallback;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import org.json.JSONException;
import org.json.JSONObject;

class RequestTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Reads and writes SplashAD's package-private fields directly, including countdown and
     * webView.
     */
    final SplashAD outer;
    final AdRequestSender adRequester;

    RequestTask(SplashAD outer, AdRequestSender adRequester) {
        super();
        this.outer = outer;
        this.adRequester = adRequester;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Only the request body is prepared here; no network call happens in the background step.
        boolean result = false;
        try {
            JSONObject json = new JSONObject();
            json.put("id", "0");
            json.put("adLocationID", outer.adLocationId);
            json.put("sdkVersion", SdkConstants.getSdkVersion());
            json.put("initBackData", new JSONObject());
            json.put("device", AdRequestParams.buildDevice(outer.activity, false));
            json.put("app", AdRequestParams.buildApp(outer.activity, outer.appId));
            json.put("imp", AdRequestParams.buildImp());
            json.put("is_tail", 0);
            json.put("test", 0);
            // The sender keeps the body until request is called in handleResult.
            adRequester.setRequestData(json);
            result = true;
        } catch (Exception e) {
            ZplayDebug.e_s("SplashAD", "", e, true);
            result = false;
        }
        return result;
    }

    protected void handleResult(Boolean result) {
        // False means building the JSON threw, and it is reported as a parameter error without any
        // request being sent.
        if (!result) {
            outer.onSplashFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
            ZplayDebug.e_s("SplashAD", "参数获取错误", true);
        } else {
            AdRequestCallback callback = new AdRequestCallback() {
                @Override
                public void onResponse(String response, String header_Cookie) {
                    // A response that arrives after destroy is dropped entirely: no listener call
                    // and no report.
                    if (!outer.destroyed) {
                        // A null response is treated as a request timeout.
                        if (response == null) {
                            outer.onSplashFailed(Failed.FAILED_REQUEST_OUTTIME);
                        } else {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String code = obj.getString("code");
                                // Accepted only when code is exactly "0" and seatbid is present
                                // and not JSON null; for example, code "0" with seatbid null
                                // counts as no fill. A missing "code" makes getString throw, which
                                // is handled below.
                                if (code != null && !"null".equals(code) && "0".equals(code) && !obj.isNull("seatbid")) {
                                    AdResponse adResponse = AdParser.parse(obj);
                                    if (adResponse == null) {
                                        outer.onSplashFailed(Failed.FAILED_SHOW_UNPARSING);
                                        ZplayDebug.e_s("SplashAD", "插屏 广告返回解析失败！", true);
                                    } else {
                                        // Must be set before the page finishes, because the
                                        // countdown thread reads it once, at the moment the page
                                        // is shown.
                                        outer.countdown = adResponse.getAdDetail().getSplashConfig().getCountdown();
                                        adResponse.setAppId(outer.appId);
                                        adResponse.setReportFlag(0);
                                        // The tag is set before loading, so SplashWebClient and
                                        // the report methods can find the response.
                                        outer.webView.setTag(adResponse);
                                        outer.webView.loadDataWithBaseURL(null,
                                                adResponse.getAdDetail().getHtml(),
                                                "text/html", "UTF-8", null);
                                    }
                                } else {
                                    outer.onSplashFailed(Failed.FAILED_REQUEST_NO_FILL);
                                    ZplayDebug.e_s("SplashAD", "开屏 无广告", true);
                                    String message = obj.optString("message", null);
                                    if (message != null) {
                                        ZplayDebug.e_s("SplashAD", "response message : " + message, true);
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing "code" key is reported as a timeout,
                                // not as no fill.
                                outer.onSplashFailed(Failed.FAILED_REQUEST_OUTTIME);
                                ZplayDebug.e_s("SplashAD", "开屏请求失败", e, true);
                            }
                        }
                    }
                }
            };
            // The callback runs when the sender returns a response, or null.
            adRequester.request(callback);
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread, which is where the callback's view updates are expected to
        // happen.
        handleResult(result);
    }

}
