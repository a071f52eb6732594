/*
 * Sends one counter event: the constructors fix a JSON payload holding app, publisher, channel and
 * user ids, the counter id, a timestamp and a metadata object extended with device, network and
 * bundle details. send() encrypts that payload and posts it to the counter URL with no query
 * string, bypassing buildParams and the optcode checks of ApiRequest; any 2xx status counts as
 * success with a null map. fromJson rebuilds a request from payload text such as getPayload
 * returns, so it can be sent again without being rebuilt.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import android.os.Build;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CounterRequest extends ApiRequest {

    /**
     * Computed once per process from android.os.Build as brand, model and release joined by
     * underscores.
     */
    private static final String deviceInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;

    public int retryCount = 0;
    public long lastSentTime = -1;
    public boolean enabled = true;
    public boolean cacheOnFailure = true;
    public int sequence = 0;
    public int requestId = 0;

    private static final String __TEST_ENV_URL__ = "counter.adsdk.example/api_client.php";// 计数器URL

    private String counterId = null;
    private String payload = null;

    private CounterRequest() {
        super();
    }

    /**
     * Entries are copied into a fresh JSONObject, so the caller's map is left unchanged; null or
     * empty metadata gives an empty object before the device fields are added.
     */
    public CounterRequest(String counterId, HashMap<String, String> metadata) {
        this.counterId = counterId;
        final JSONObject newMetaData = new JSONObject();
        if (metadata != null) {
            if (!metadata.isEmpty()) {
                try {
                    for (Map.Entry<String, String> entry : metadata.entrySet()) {
                        newMetaData.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        buildPayload(counterId, newMetaData);

    }

    /**
     * The given object itself receives the udid, net, system and bundleid keys.
     */
    public CounterRequest(String counterId, JSONObject metadata) {
        buildPayload(counterId, metadata);
    }

    /**
     * The stored payload is reused verbatim, so its time field keeps the original value; a missing
     * counterid makes get throw JSONException.
     */
    public static CounterRequest fromJson(String payload) throws JSONException {
        JSONObject json = new JSONObject(payload);
        CounterRequest req = new CounterRequest();
        req.counterId = String.valueOf(json.get("counterid"));
        req.payload = payload;

        return req;
    }

    /**
     * Left empty because this class's send() never reads params; everything it posts comes from
     * the payload.
     */
    @Override
    protected final void buildParams() {
        //没用
    }

    @Override
    protected final String getBaseUrl() {
        return __TEST_ENV_URL__;
    }

    public final String getCounterId() {
        return counterId;
    }

    public final String getPayload() {
        return payload;
    }

    /**
     * Builds the payload text once; if a JSONException occurs, payload keeps its earlier value,
     * which is null for a new request.
     */
    private void buildPayload(String counterId, JSONObject metadata) {
        this.counterId = counterId;
        JSONObject payloadJson = new JSONObject();
        try {

            metadata.put("udid", TGSDK.getInstance().udid);
            // 0, 1 and 2 map to 3g, wifi and unknow; any other value leaves net out.
            int netState = TGSDK.isWIFI();
            if (0 == netState) {
                metadata.put("net", "3g");
            } else if (1 == netState) {
                metadata.put("net", "wifi");
            } else if (2 == netState) {
                metadata.put("net", "unknow");
            }
            metadata.put("system", deviceInfo);
            metadata.put("bundleid", TGSDK.getInstance().bundleID);

            payloadJson.put("appid", TGSDK.getInstance().appID);
            payloadJson.put("publisherid", TGSDK.getInstance().publisherID);
            payloadJson.put("channelid", TGSDK.getInstance().channelID);

            String userid = TGSDK.getInstance().tgid;
            // A null tgid is sent as an empty userid.
            if (userid == null) {
                userid = "";
            }
            payloadJson.put("userid", userid);
            payloadJson.put("counterid", this.counterId);
            payloadJson.put("version", "1.7.0");
            payloadJson.put("platform", "2");
            payloadJson.put("time", String.valueOf(TGSDKUtil.getNowTimestamp()));

            // metadata is sent as a JSON string nested inside the payload, not as an object.
            payloadJson.put("metadata", metadata.toString());

            this.payload = payloadJson.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final Map<String, String> parseResponse(JSONObject response) {
        return null;
    }

    @Override
    public final void send() {
        try {
            String server = getBaseUrl();
            if (server == null) {
                notifyError("Test site not ready");
            } else {

                // The counter URL has no query part, and unlike ApiRequest.send nothing is
                // appended to it.
                server = normalizeUrl(server);
                URL endPoint = new URL(server);

                final String appID = TGSDK.getInstance().appID;
                String body = payload;
                body = TGSDKUtil.encrypt(body, appID);

                final Request request = new Request.Builder()
                        .url(endPoint)
                        .addHeader("User-Agent", "TGSDK")
                        .addHeader("Content-Type", "text/plain")
                        .addHeader("PelnoTra-App-ID", appID)
                        .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body))
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public final void onFailure(final Call call, final IOException e) {
                        TGSDKUtil.postCatchedExceptionToBugly(e);
                        notifyError(e.getLocalizedMessage());
                    }

                    @Override
                    public final void onResponse(final Call call, final Response response) throws TGHttpException {
                        // The body is closed before the throw, and fail posts onError first.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            throw fail(new TGHttpException("COUNTER HTTP ERROR", "STATUS Error : " + String.valueOf(response.code())));
                        }
                        // Success carries no data, and the reply body is closed without being
                        // read.
                        notifySuccess((Map) null);
                        response.body().close();
                    }
                });
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            notifyError(ex.getLocalizedMessage());
        }
    }
}
