/*
 * Runs the SDK's activation call and applies its result on the main thread. getAnnotationValue
 * posts an "active" request built by RequestIdBuilder. ActiveResponseCallback stores the response
 * headers and the returned uDID, updates the configuration, and sends a success or failure Message
 * to ActiveHandler. The handler, created by initialize on the context's main looper, runs
 * post-activation setup on success or marks the SDK uninitialized on failure. In both cases it
 * starts the periodic task once.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveApiModel extends ApiRequestBase {
    private int activeAttempts;

    class ActiveResponseCallback implements DetailedResponseCallback {
        ActiveResponseCallback() {
        }

        /**
         * Syncs headers with the set saved in ad settings. A previously saved key missing from
         * this response is removed from preferences, and every key starting with x-clad- is stored
         * as its value list's string form. Example: if x-clad-a and x-clad-b were saved and the
         * response has only x-clad-a, x-clad-b is removed and x-clad-a is rewritten. The full map
         * then replaces the saved headers.
         */
        @Override
        public void onDetailedResponse(ResponseHeaders responseHeaders, JSONObject jSONObject) {
            if (!(responseHeaders == null || responseHeaders.getHeaders() == null)) {
                Map<String, List<String>> headers = responseHeaders.getHeaders();
                Map<String, List<String>> savedHeaders = Dorrarex.sharedInstance().getAdSettings().getHeaders();
                if (savedHeaders != null && savedHeaders.size() > 0) {
                    for (Map.Entry<String, List<String>> entry : savedHeaders.entrySet()) {
                        if (!headers.containsKey(entry.getKey())) {
                            dorrarex.getPreferences().removeKey(entry.getKey());
                        }
                    }
                }
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    if (!(entry == null || entry.getKey() == null || entry.getValue() == null || !entry.getKey().startsWith("x-clad-"))) {
                        dorrarex.getPreferences().putString2(entry.getKey(), entry.getValue().toString());
                    }
                }
                dorrarex.getAdSettings().setHeaders(headers);
            }
            EndpointConfig.loadEndpoints(jSONObject);
            // Only a body containing uDID leads to a Message; without it, the handler is never
            // told. If saving the id fails, the method returns before the config is touched.
            if (jSONObject.has("uDID")) {
                try {
                    String string = jSONObject.getString("uDID");
                    if (!ActiveApiModel.this.dorrarex.getPreferences().commitString("uDID", string)) {
                        ActiveApiModel.this.sendFailure(jSONObject);
                        return;
                    }
                    settings.setSessionToken(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException while reading uDID is printed, and the config update still runs.
                // An accepted config is also written to a file named config in the cache
                // directory, when that directory exists.
                if (ConfigManager.getInstance().updateConfig(jSONObject)) {
                    String cacheDir = Utils.getCacheDirPath(ActiveApiModel.this.context);
                    if (cacheDir != null) {
                        Utils.writeJsonToFile(cacheDir + "/config", jSONObject);
                    }
                    ActiveApiModel.this.sendSuccess();
                } else {
                    ActiveApiModel.this.sendFailure(jSONObject);
                }
            }
        }

        /**
         * Every error ends in a failure Message. The error text is passed along as a JSON object
         * when it parses, and as null otherwise.
         */
        @Override
        public void onError(Error error) {
            JSONObject jSONObject;
            if (error == null || TextUtils.isEmpty(error.getMessage())) {
                jSONObject = null;
            } else {
                Logger.logError("Dorrarex", ErrorCode2.API_ERROR_CODE_ACTIVE.toString(), error.getMessage());
                try {
                    jSONObject = new JSONObject(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    jSONObject = null;
                }
            }
            ActiveApiModel.this.sendFailure(jSONObject);
        }

        /**
         * Left empty because results arrive through onDetailedResponse.
         */
        @Override
        public void onResponse(JSONObject jSONObject) {
        }
    }

    class ActiveHandler extends Handler {
        ActiveHandler(Looper looper) {
            super(looper);
        }

        /**
         * msg.what indexes ApiModel.values(), so each model's getCode must equal its position in
         * the enum. An arg1 above 0 marks success.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ApiModel value = ApiModel.values()[msg.what];
            Logger.logDebug("Dorrarex", "DorrarexAPIModel :" + value);
            boolean success = msg.arg1 > 0;
            switch (value) {
                case DORRAREX_API_MODEL_ACTIVE:
                    if (success) {
                        dorrarex.cleanData();
                        dorrarex.getPreferences().commitString("firstLaunch", "true");
                        dorrarex.getPreferences().commitString("appid", dorrarex.getAppId());
                        new DeviceInfoThread(Dorrarex.sharedInstance()).start();
                        dorrarex.reportStartTime();
                        dorrarex.uploadBuryPoints();
                        PreloadManager.getInstance().reloadPreloadList(true, false);
                        // Timeouts are multiplied by 1000, so a configured 30 becomes 30000.
                        ApiClient.connectTimeout = ConfigManager.getInstance().getTimeout() * 1000;
                        ApiClient.readTimeout = ConfigManager.getInstance().getTimeout() * 1000;
                        ApiClient.maxRetries = ConfigManager.getInstance().getMaxRetries();
                    } else {
                        dorrarex.setSdkInitialized(false);
                        JSONObject errorJSONObj = (JSONObject) msg.obj;
                        if (NetworkUtils.isNetworkAvailable(dorrarex.getAppContext()) && errorJSONObj != null) {
                            try {
                                if (errorJSONObj.has("status")) {
                                    Integer.parseInt(errorJSONObj.getString("status"));
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Runs for both success and failure. Setting the stop flag first means a later
                    // message does not start a second periodic task.
                    if (!dorrarex.isStopRequested()) {
                        dorrarex.setStopRequested(true);
                        dorrarex.startPeriodicTask();
                    }
                    break;
                default:
                    Logger.logDebug("Dorrarex", "Default : unknow API Model");
                    break;
            }
        }
    }

    ActiveApiModel(Dorrarex dorrarex) {
        super(dorrarex);
        this.activeAttempts = 0;
    }

    /**
     * The error body, which may be null, travels in msg.obj to the handler's failure branch.
     */
    private void sendFailure(JSONObject jSONObject) {
        Message obtain = Message.obtain();
        obtain.what = ApiModel.DORRAREX_API_MODEL_ACTIVE.getCode();
        obtain.arg1 = 0;
        obtain.obj = jSONObject;
        this.handler.sendMessage(obtain);
    }

    final void sendSuccess() {
        Message obtain = Message.obtain();
        obtain.what = ApiModel.DORRAREX_API_MODEL_ACTIVE.getCode();
        obtain.arg1 = 1;
        this.handler.sendMessage(obtain);
    }

    protected void getAnnotationValue() {
        postRequest("active", new RequestIdBuilder());
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return new ActiveResponseCallback();
    }

    /**
     * Must be called before any request, so the handler exists when the callback sends its
     * Message.
     */
    @Override
    public void initialize(Context context) {
        this.handler = new ActiveHandler(context.getMainLooper());
    }
}
