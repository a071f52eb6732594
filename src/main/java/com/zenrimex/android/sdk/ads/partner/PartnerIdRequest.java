/*
 * Fetches a partner id for an app id, using a day-scoped cache in preferences before going to the
 * network. obtainPartnerId reads the stored JSON and reuses its id only if it was saved today and
 * is positive; otherwise requestPartnerId posts the app id to the config URL. Failed or malformed
 * responses call scheduleRetry, which posts a delayed message to the handler; the handler then
 * calls requestPartnerId again unless finished is set. A positive id from the server is cached
 * with today's date, and the id is then passed to the listener.
 */
package com.zenrimex.android.sdk.ads.partner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenrimex.android.sdk.ads.constants.ServerUrls;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.database.PreferenceStore;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.task.RequestParams;
import com.zenrimex.android.sdk.ads.utils.task.RequestTask;
import com.zenrimex.android.sdk.ads.utils.task.TaskCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步请求PartnerId操作
 */
public class PartnerIdRequest {
    private static final String TAG = "PartnerIdRequest";

    /**
     * 要提交请求的参数名
     */
    private static final String[] requestKeys = {"cornid"};

    private RequestTask requestTask = null;

    Context context;
    private Handler handler;
    /**
     * Counts retries scheduled after failed responses; scheduleRetry stops scheduling once it
     * reaches 15.
     */
    private int retryCount;
    private String appId;
    PartnerIdListener listener;

    /**
     * Once true, delayed what==1 messages no longer trigger a request; it is only set by a what==0
     * message.
     */
    boolean finished;

    public PartnerIdRequest(Context context, String appId, PartnerIdListener listener) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
        // new Handler() binds to the Looper of the constructing thread, so the constructor must
        // run on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) { // delayed request (invalid network or retry)
                    if (!finished) {
                        requestPartnerId();
                    }
                }
                if (msg.what == 0) { // immediate request, drops pending delayed requests
                    finished = true;
                    cancelMessages(MSG_INVALID_NETWORK);
                    requestPartnerId();
                }
            }
        };
    }

    private static final int MSG_INVALID_NETWORK = 1;

    public interface PartnerIdListener {
        /**
         * Receives the partner id; it may be 0 when the server returned none.
         */
        void onPartnerId(int id);
    }

    public void obtainPartnerId() {
        try {
            // The stored value is JSON holding PartnerId and Time, as written by buildPartnerJson
            // after a successful request.
            String partnerJson = PreferenceStore.getString(context, "29b2e3aa7596f75d0fda1f1f56183907",
                    "PartnerId", null);
            if (null == partnerJson || "".equals(partnerJson)) {
                requestPartnerId();
            } else {
                JSONObject data = new JSONObject(partnerJson);
                // Both the stored Time and curDay use the yyyyMMdd format, so any entry saved on
                // an earlier day fails the equality check and forces a new request.
                String curDay = new SimpleDateFormat("yyyyMMdd").format(new Date(System
                        .currentTimeMillis()));
                String time = data.optString("Time", "");
                int partnerId = data.optInt("PartnerId", 0);
                // A cached id of 0 or below is never reused, even if it was saved today.
                if (curDay.equals(time) && partnerId > 0) {
                    ZplayDebug.v(TAG, "SharedpreferenceUtils have id:" + partnerId, true);
                    if (null != listener)
                        listener.onPartnerId(partnerId);
                } else {
                    ZplayDebug.v(TAG, "SharedpreferenceUtils none id:" + partnerId, true);
                    requestPartnerId();
                }

            }
        } catch (Exception e) {
            // A malformed stored value lands here; no request is made and the listener is not
            // called.
            ZplayDebug.e(TAG, "ObtainPartnerId error " + e, true);
        }
    }

    /**
     * Returns null if building the JSON throws, and the caller then skips caching.
     */
    private String buildPartnerJson(int partnerId) {
        String partnerJson = null;
        try {
            JSONObject data = new JSONObject();
            data.put("PartnerId", partnerId);
            String time = new SimpleDateFormat("yyyyMMdd")
                    .format(new Date(System.currentTimeMillis()));
            data.put("Time", time);
            ZplayDebug.v(TAG, "getPartnerIdToJson [data]:" + data.toString(), true);
            partnerJson = data.toString();
        } catch (Exception e) {

        }
        return partnerJson;
    }

    /**
     * 取消所有已发出的消息
     *
     * @param msgIDs => 消息id组
     */
    private void cancelMessages(int... msgIDs) {
        for (int id : msgIDs) {
            if (null != handler && handler.hasMessages(id))
                handler.removeMessages(id);
        }
    }

    /**
     * 通过http请求获取JSON内容, 并回调listener
     */
    final void requestPartnerId() {
        // When offline, no request is made; a delayed message re-enters this method instead.
        if (AdRequestSender.isNetworkAvailable(context)) {
            String[] values = {appId};
            String request_url = ServerUrls.getConfigUrl();
            ZplayDebug.v(TAG, "[request_url]:" + request_url, true);
            Map<String, Object> params = RequestParams.buildParams(request_url, requestKeys, values);
            requestTask = new RequestTask(context, new TaskCallback() {
                @Override
                public void onResult(String result, String error) {
                    // An empty result, a non-200 errcode and a JSON parse failure all lead to
                    // scheduleRetry.
                    if (ListUtils.isNotEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt and getJSONObject throw JSONException when a key is missing,
                            // which routes to the retry in the catch block.
                            int errcode = jsonObject.getInt("errcode");
                            JSONObject data = jsonObject.getJSONObject("data");
                            ZplayDebug.i(TAG, "[errcode]:" + errcode + "[request_data]:"
                                    + data.toString(), true);
                            if (errcode == 200 && null != data) {
                                // A missing partner_id becomes 0; it is passed to the listener but
                                // not cached, so the next obtainPartnerId requests again.
                                int newPartnerId = data.optInt("partner_id", 0);
                                if (newPartnerId > 0) {
                                    String partnerJson = buildPartnerJson(newPartnerId);
                                    if (null != partnerJson) {
                                        PreferenceStore.putString(context, "29b2e3aa7596f75d0fda1f1f56183907",
                                                "PartnerId", partnerJson);
                                    }
                                }

                                if (null != listener) {
                                    listener.onPartnerId(newPartnerId);
                                }
                            } else {
                                // 重试请求
                                scheduleRetry();
                                ZplayDebug.e(TAG, "requestPartnerId result errcode is not 200 "
                                        + "[data]:" + result, true);
                            }
                        } catch (JSONException e) {
                            ZplayDebug.e(TAG, "", e, true);
                            scheduleRetry();
                        }
                    } else {
                        // 重试请求
                        scheduleRetry();
                    }
                }
            }, false, false);
            requestTask.executeTask(new Map[]{params});
        } else {
            ZplayDebug.w(TAG, "Invalid network", true);
            // Unlike scheduleRetry, this path does not increment retryCount, so it repeats every
            // 10 seconds while the network is unavailable and finished is false.
            handler.sendEmptyMessageDelayed(MSG_INVALID_NETWORK, 1000 * 10);
        }

    }

    /**
     * 请求失败后再请求
     */
    final void scheduleRetry() {
        // The cap allows 15 retries; with a 10-second delay each, retries end about 150 seconds
        // after the first failure.
        if (retryCount < 15) {
            retryCount++;
            // 10秒后重试
            handler.sendEmptyMessageDelayed(MSG_INVALID_NETWORK, 1000 * 10);
        }
    }

}
