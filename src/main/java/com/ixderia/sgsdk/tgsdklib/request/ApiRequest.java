/*
 * Base for the SDK's API calls: send() asks the subclass for its parameters and endpoint, posts
 * the parameters as an encrypted JSON body, and decodes the encrypted reply asynchronously in the
 * OkHttp callback. A reply counts as success only when its JSON has an optcode equal to true,
 * ignoring case; parseResponse then turns it into the map given to onSuccess. Every failure path
 * goes through notifyError, and reply failures also throw a TGHttpException out of the callback.
 * Both listener calls are posted through TGSDK.runAtUIThread with the request itself as sender.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {

    public static interface ResultListener {
        void onError(final ApiRequest sender, String errorMessage);

        void onSuccess(final ApiRequest sender, Map<String, String> results);
    }

    /**
     * Filled by buildParams on each send; the map lives as long as the request, so a second send
     * overwrites the same keys rather than starting empty.
     */
    protected Map<String, String> params = new HashMap<String, String>();

    public ResultListener listener = null;
    protected OkHttpClient client = new OkHttpClient();

    public Object tag;

    protected abstract Map<String, String> parseResponse(final JSONObject response);

    /**
     * Common fields from the TGSDK singleton; subclasses call this first and then add their own
     * keys, including the c and a that send puts in the URL.
     */
    protected void buildParams() {
        this.params.put("appid", TGSDK.getInstance().appID);
        this.params.put("publisherid", TGSDK.getInstance().publisherID);
        this.params.put("version", "1.7.0");
        this.params.put("platform", "android");

        this.params.put("deviceid", TGSDK.getInstance().udid);
        this.params.put("channelid", TGSDK.getInstance().channelID);
    }

    // 去掉协议头后统一加上 http://
    protected static String normalizeUrl(final String url) {
        String ret = url;

        int httpSlashPos = ret.indexOf("://");
        if (httpSlashPos >= 0) {
            ret = ret.substring(httpSlashPos + 3);
        }
        ret = "http://" + ret;

        return ret;
    }

    /**
     * Default endpoint; subclasses override it to reach another script or host.
     */
    protected String getBaseUrl() {
        return "s.adsdk.example/api_open.php?";
    }

    protected final void notifySuccess(Map<String, String> data) {
        // With no listener the result is dropped; the map is passed on as given and is null when
        // parseResponse returns null.
        if (listener != null) {
            final Map<String, String> __data = data;
            TGSDK.getInstance().runAtUIThread(new Runnable() {
                @Override
                public final void run() {
                    listener.onSuccess(ApiRequest.this, __data);
                }
            });
        }
    }

    protected final void notifyError(final String errorMessage) {
        if (listener != null) {
            final String __errorMessage = errorMessage;
            TGSDK.getInstance().runAtUIThread(new Runnable() {
                @Override
                public final void run() {
                    listener.onError(ApiRequest.this, __errorMessage);
                }
            });
        }
    }

    /** Hands a failed reply to the listener's error path before it is thrown. */
    protected final TGHttpException fail(TGHttpException exception) {
        notifyError(exception.getMessage());
        return exception;
    }

    /**
     * The call is queued rather than run here, so send returns before any listener call.
     */
    public void send() {
        try {
            final String appID = TGSDK.getInstance().appID;
            // Must run before the body and query are made, since both read params.
            buildParams();
            String baseUrl = normalizeUrl(getBaseUrl());
            String body = TGSDKUtil.mapToJson(this.params);
            body = TGSDKUtil.encrypt(body, appID);
            // Only a and c go in the URL; every parameter, these included, also travels in the
            // encrypted body. A missing key appears as the text null.
            String query = String.format("a=%s&c=%s", this.params.get("a"), this.params.get("c"));
            String url = null;
            if (baseUrl.substring(baseUrl.length() - 1).equalsIgnoreCase("?")) {
                url = baseUrl + query;
            } else {
                url = baseUrl + "?" + query;
            }

            URL httpUrl = new URL(url);

            final Request request = new Request.Builder()
                    .url(httpUrl)
                    .addHeader("User-Agent", "TGSDK")
                    .addHeader("Content-Type", "text/plain")
                    .addHeader("PelnoTra-App-ID", appID)
                    .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body))
                    .build();

            final String fullURL = url;

            client.newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(final Call call, final IOException e) {
                    TGSDKUtil.warning("Request Error : " + e.getLocalizedMessage());
                    TGSDKUtil.postCatchedExceptionToBugly(e);
                    notifyError(e.getLocalizedMessage());
                }

                @Override
                public final void onResponse(final Call call, final Response response) throws IOException {
                    // A status outside 200–299 is reported before the body is read; the response
                    // is closed here because the finally below does not cover this branch.
                    if (!response.isSuccessful()) {
                        int statueCode = response.code();
                        response.close();
                        throw fail(new TGHttpException("TGSDK HTTP STATUS ERROR", "[" + fullURL + "] Statue = " + String.valueOf(statueCode)));
                    }

                    // okhttp3 ResponseBody只能read一次，双重read会导致java.lang.IllegalStateException: closed异常
                    ResponseBody responseBody = response.body();
                    String content = responseBody.string();

                    String result = TGSDKUtil.decrypt(content, appID);
                    // TextUtils.isEmpty is true for null as well as an empty string, so a reply
                    // that decrypts to nothing fails here; the body is closed by hand because this
                    // branch also sits outside the try.
                    if (TextUtils.isEmpty(result) || (result.length() == 0)) {
                        responseBody.close();
                        throw fail(new TGHttpException("TGSDK HTTP ERROR", "[" + fullURL + "] Body is empty"));
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // The reply must carry optcode; String.valueOf lets both a JSON boolean
                        // true and the text "TRUE" pass.
                        if (json.has("optcode")) {
                            String optCodeDesc = String.valueOf(json.get("optcode"));
                            if (!optCodeDesc.equalsIgnoreCase("true")) {

                                // Built from errcode, then info, message or the fallback word;
                                // e.g. errcode 101 with info "no app" gives "101 : no app".
                                String errorMessage = "";

                                if (json.has("errcode")) {
                                    errorMessage += json.get("errcode")+" : ";
                                }
                                if (json.has("info")) {
                                    errorMessage += json.get("info");
                                } else if (json.has("message")) {
                                    errorMessage += json.get("message");
                                } else {
                                    errorMessage += "unknow";
                                }

                                // fail notifies the listener first, so the exception leaves the
                                // callback after onError has been posted.
                                throw fail(new TGHttpException("TGSDK HTTP RETURN ERROR", "[" + fullURL + "] " + errorMessage));
                            } else {
                                Map<String, String> resMap = parseResponse(json);
                                notifySuccess(resMap);
                            }
                        } else {
                            throw fail(new TGHttpException("TGSDK HTTP ERROR", "[" + fullURL + "] optcode not found"));
                        }
                    } catch (JSONException jsonException) {
                        // Reached when the decrypted text is not valid JSON or a JSON accessor
                        // fails; TGHttpException is not a JSONException, so the throws inside the
                        // try pass through this catch unchanged.
                        throw fail(new TGHttpException("TGSDK HTTP RESPONSE PARSE ERROR", "[" + fullURL + "] " + jsonException.getLocalizedMessage()));
                    } finally {
                        // Runs on every exit from the try, the throws included, so the body, which
                        // can be read only once, is released.
                        responseBody.close();
                    }
                }
            });

        } catch (MalformedURLException exception) {
            // Only a malformed URL is caught here; it is reported through the same error path as
            // network failures.
            if (listener != null) {
                notifyError(exception.getLocalizedMessage());
            }
        }
    }
}
