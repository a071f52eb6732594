/*
 * Turns API calls into ApiRequest objects and runs them on a small, lazily created thread pool.
 * buildRequest adapts the low-level three-argument callback into the caller's ResponseCallback2.
 * dispatch then either rejects the request while the SDK is in sleep mode or hands a POST or GET
 * task from ConnectionFactory to the executor. initialize must run before any request is sent,
 * because it stores the context and sets the base URL, which also builds the SSL context that
 * every task receives.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

class ApiClient {
    /**
     * These static values are shared by all instances; maxRetries is the attempt count given to
     * POST tasks.
     */
    public static int connectTimeout = 10000;
    public static int readTimeout = 10000;
    public static int maxRetries = 3;
    private ExecutorService executor;
    private String clientSecret;
    private String sessionToken;
    private Context context;
    private String appKey;
    private String baseUrl;
    private SSLContext sslContext;

    public ApiClient() {
    }

    /**
     * When a body arrives, callers that implement DetailedResponseCallback also receive the
     * headers. Without a body, an error goes to onError, and if there is no error either,
     * onResponse gets null. A null callback discards every outcome.
     */
    private ApiRequest buildRequest(JSONObject body, String queryString, final String requestId, final ResponseCallback2 callback, final ApiRequestBase apiRequestBase) {
        return new ApiRequest(body, queryString, requestId, new ResponseCallback() {
            @Override
            public void onResponse(ResponseHeaders respHdrs, JSONObject body, Error respErr) {
                if (body != null) {
                    if (callback != null) {
                        if (callback instanceof DetailedResponseCallback) {
                            ((DetailedResponseCallback) callback).onDetailedResponse(respHdrs, body);
                        } else {
                            callback.onResponse(body);
                        }
                    }
                } else {
                    if (callback != null) {
                        if (respErr != null) {
                            callback.onError(respErr);
                        } else {
                            callback.onResponse((JSONObject) null);
                        }
                    }
                }
            }
        });
    }

    /**
     * A null request, or one without a name, is dropped without any callback.
     */
    private synchronized void dispatch(ApiRequest request, boolean isSleep, String requestMethod, String fileName) {
        if (request != null && request.getRequestName() != null) {
            // Requests with status "active" or "config" still go out in sleep mode; any other
            // status gets an immediate sleep error through its callback.
            boolean isDispatch = request.getStatus().equals("active") || request.getStatus().equals("config");
            if (isSleep && !isDispatch) {
                request.getCallback().onResponse(null, null, new Error(ErrorCode2.API_ERROR_CODE_ClientSleep.getMessage()));
                Logger.logWarn("AdSdk", "SDK is Sleep");
            } else if (request != null) {
                int retriesLeft = maxRetries;
                // POST tasks get maxRetries attempts, 3 by default, while GET tasks always run
                // exactly once.
                if (requestMethod.equals("POST")) {
                    getExecutor().execute(ConnectionFactory.createPostConnection(request, sslContext, retriesLeft, fileName));
                } else {
                    getExecutor().execute(ConnectionFactory.createGetConnection(request, sslContext, 1, fileName));
                }
            }
        }
    }

    /**
     * The pool has two threads and is created on first use. Only the synchronized dispatch calls
     * this method, so exactly one pool is created.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        return executor;
    }

    protected String getSessionToken() {
        return sessionToken;
    }

    void initialize(Context context, String sessionToken, String appKey, String clientSecret) {
        this.context = context;
        setAppKey(appKey);
        setClientSecret(clientSecret);
        setSessionToken(sessionToken);
        setBaseUrl(System.getProperty("dorrarex.server", "https://api.adsdk.example") + "/api-rest/v4/");
    }

    protected void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void postRequest(JSONObject body, String queryString, final String requestId, final ResponseCallback2 callback, final ApiRequestBase apiRequestBase, String fileName) {
        ApiRequest request = buildRequest(body, queryString, requestId, callback, apiRequestBase);
        Logger.logDebug("AdSdkAPI", body.toString());
        dispatch(request, ConfigManager.getInstance().isSleepMode(), "POST", fileName);
    }

    protected String getClientSecret() {
        return clientSecret;
    }

    protected void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void getRequest(JSONObject body, String queryString, String requestId, ResponseCallback2 callback, ApiRequestBase apiRequestBase, String fileName) {
        ApiRequest request = buildRequest(body, queryString, requestId, callback, apiRequestBase);
        dispatch(request, ConfigManager.getInstance().isSleepMode(), "GET", fileName);
    }

    public String getAppKey() {
        return appKey;
    }

    protected void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Every call rebuilds sslContext. When pinned public keys are configured, it becomes a TLS
     * context that trusts only them; otherwise it becomes null.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        if (Dorrarex.publicKeyPinCertificates != null) {
            try {
                TrustManager[] trustManagers = new TrustManager[]{new PinningTrustManager(Dorrarex.publicKeyPinCertificates)};
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, null);
            } catch (Throwable e) {
                // Any failure while building the context is rethrown unchecked, so initialize
                // fails instead of running with an unpinned context.
                throw new IllegalStateException(e);
            }
        } else {
            sslContext = null;
        }
    }

    /**
     * Both entries are built from the Context stored by initialize, so this method needs
     * initialize to have run first.
     */
    public JSONObject buildDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("app", DeviceInfo.getAppInfo(context));
        deviceInfo.put("device", DeviceInfo.getDeviceInfo(context));
        return new JSONObject(deviceInfo);
    }
}
