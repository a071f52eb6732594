/*
 * Fetches the SDK configuration from the server and turns the outcome into a message handled on
 * the main thread. The response callback saves x-clad- headers and updates the config and
 * endpoints. It then either writes a changed config to a file and posts arg1 = 1, or posts arg1 =
 * 0 with the response or the parsed error. initHandler must have set the handler before a response
 * arrives. On arg1 = 1 the handler applies timeouts and starts the startup tasks, and on either
 * path it reports config ready the first time.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApiModel extends ApiRequestBase {
    /**
     * Lets the preload list be reloaded only on the first arg1 = 1 update this object handles.
     * Later updates skip the reload.
     */
    boolean firstLaunchPending = true;

    ConfigApiModel(Dorrarex DorrarexObj) {
        super(DorrarexObj);
    }

    /**
     * Example: skip type 1 with Wi-Fi connected, or type 2 with mobile connected, sends nothing.
     * Any other combination sends the config request. With no network at all, nothing is sent and
     * no message is posted.
     */
    protected void getAnnotationValue() {
        int netType = ConfigManager.getInstance().getSkipNetworkType();
        if (NetworkUtils.isNetworkAvailable(context)) {
            // skip the request on the network type excluded by the config
            if (!(NetworkUtils.isWifiConnected(context) && netType == 1)
                    && !(NetworkUtils.isMobileConnected(context) && netType == 2)) {
                postRequest("config", new UdidRequestBuilder());
            }
        }
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        // Returns the callback for the config request. onDetailedResponse handles success, onError
        // handles failure, and onResponse is left empty.
        return new DetailedResponseCallback(){

            @Override
            public void onDetailedResponse(ResponseHeaders responseHeaders,
                    JSONObject jsonObject) {
                Map<String, List<String>> headers = null;
                if (responseHeaders != null) {
                    headers = responseHeaders.getHeaders();
                    if (headers != null) {
                        // 获取原有的header对象
                        Map<String, List<String>> oldHeaders = Dorrarex.sharedInstance()
                                .getAdSettings().getHeaders();
                        // Saved headers that the server no longer returns are removed from
                        // preferences before the new ones are saved.
                        if (oldHeaders != null && oldHeaders.size() > 0) {
                            // 判断原有的切本次获取的是否存在差异
                            for (Map.Entry<String, List<String>> entry: oldHeaders.entrySet()) {
                                if (!headers.containsKey(entry.getKey())) {
                                    // 本次请求和上次header值发生了变化，需要重置请求的header
                                    dorrarex.getPreferences()
                                            .removeKey(entry.getKey());
                                }
                            }
                        }
                        // 持久化
						for (Map.Entry<String, List<String>> entry: headers.entrySet()) {
                            // Only names starting with "x-clad-" are persisted, and the test is
                            // case-sensitive. The value is stored as the list's toString, e.g. a
                            // single value abc is saved as "[abc]".
                            if (entry != null && entry.getKey() != null && entry.getValue() != null && entry.getKey().startsWith("x-clad-")) {
                                dorrarex.getPreferences().putString2(entry.getKey(), entry.getValue().toString());
                            }
						}

						// 持久化结束
                        // 将服务器中获取的header作为最后的header
                        dorrarex.getAdSettings().setHeaders(headers);
                    }
                }
                // loadEndpoints runs whether or not the config changed. Only updateConfig's result
                // picks the path below.
                boolean configChanged = ConfigManager.getInstance().updateConfig(jsonObject);
                EndpointConfig.loadEndpoints(jsonObject);
                if (configChanged) {
                    // write config to file for later reuse
                    final String sdkPath = Utils.getSdkPath(context);
                    if (sdkPath != null) {
                        // Written only when the config changed and an SDK path exists, to
                        // <sdkPath>/config.
                        Utils.writeJson(sdkPath + "/config", jsonObject);
                    }
                    // apply the new config
                    requestConfigUpdate();
                } else {
                    // An unchanged config takes the arg1 = 0 path with the response itself, so the
                    // handler checks the response's status field.
                    dispatchConfig(jsonObject);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
             }

            @Override
            public void onError(Error error) {
                Logger.logError("Dorrarex",
                        ErrorCode2.API_ERROR_CODE_UPDATECONFIG.toString(),
                        error.getMessage());
                JSONObject jsonError = null;
                try {
                    if (error != null && error.getMessage() != null) {
                        // A message that is not JSON leaves jsonError null, and the handler then
                        // skips the status check.
                        jsonError = new JSONObject(error.getMessage());
                    }
                } catch (JSONException e) {
                }
                dispatchConfig(jsonError);
            }
        };
    }

    /**
     * arg1 = 0 marks this as the no-change or error path, with the JSON, possibly null, carried in
     * obj.
     */
    private void dispatchConfig(JSONObject json) {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_UPDATECONFIG.getCode();
        message.arg1 = 0;
        message.obj = json;
        handler.sendMessage(message);
    }

    /**
     * arg1 = 1 tells the handler to apply the freshly stored config. No obj is attached.
     */
    final void requestConfigUpdate() {
        Message message = Message.obtain();
        message.what = ApiModel.DORRAREX_API_MODEL_UPDATECONFIG.getCode();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    @Override
    public void initialize(Context context) {
        // Bound to the main looper, so all config handling and startup tasks below run on the UI
        // thread.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.what is used as an index into ApiModel.values(). A value at or beyond the
                // number of constants throws ArrayIndexOutOfBoundsException.
                final ApiModel apiModel = ApiModel.values()[msg.what];
                Logger.logDebug("Dorrarex", "DorrarexAPIModel :" + apiModel);

                boolean requestNewConfig = msg.arg1 > 0;
                switch (apiModel) {
                    case DORRAREX_API_MODEL_UPDATECONFIG:
                        if (requestNewConfig) {
                            dorrarex.getPreferences().putString2("firstLaunch", "true");
                            dorrarex.getPreferences().putString2("appid",
                                    dorrarex.getAppId());

                            // Update ApiClient
                            ApiClient.connectTimeout = ConfigManager.getInstance().getTimeoutSeconds() * 1000;
                            // The config value is multiplied by 1000, e.g. 10 becomes 10000, for
                            // both the connect and read timeouts.
                            ApiClient.readTimeout = ConfigManager.getInstance().getTimeoutSeconds() * 1000;
                            ApiClient.maxRetries = ConfigManager.getInstance().getMaxRetries();

                            new DeviceInfoThread(Dorrarex.sharedInstance()).start();

                            dorrarex.reportStartTime();

                            dorrarex.uploadBuryPoints();

                            dorrarex.clearResizedAdCache();

                            if (firstLaunchPending) {
                                firstLaunchPending = false;
                                PreloadManager.getInstance().reloadPreloadList(true, false);
                            }
                        } else {
                            final JSONObject error = (JSONObject) msg.obj;
                            if (NetworkUtils.isNetworkAvailable(dorrarex.getAppContext())
                                    && error != null) {
                                // Defaults to 1 when there is no status field, so preloading
                                // starts only on an explicit status of 1202 or 1204.
                                int code = 1;
                                try {
                                    if (error.has("status")) {
                                        code = Integer.parseInt(error.getString("status"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (code == 1202 || code == 1204) {
                                    dorrarex.startPreloadTask();
                                }
                            }
                        }
                        // The first update to arrive sets the stop-requested flag and calls
                        // onConfigReady. Later updates, or those arriving after the flag is set
                        // elsewhere, only clear the resized ad cache.
                        if (!dorrarex.isStopRequested()) {
                            dorrarex.setStopRequested(true);
                            dorrarex.startPeriodicTask();
                        } else {
                            dorrarex.clearResizedAdCache();
                        }
                        break;
                    default:
                        Logger.logDebug("Dorrarex", "Default : unknow API Model");
                        break;
                }
            }
        };
    }
}
