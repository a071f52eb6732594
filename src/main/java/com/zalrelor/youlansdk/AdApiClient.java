/*
 * Sends SDK initialization and ad requests to a server, and passes each result to a listener. Each
 * request is serialized, encrypted by SecurityUtil and posted asynchronously through HttpClient.
 * Two headers go with it: "ckey", which is AdManager's AES key encrypted with its RSA public key
 * and Base64-encoded without line breaks, and "clid", the client id. When HttpClient calls back, a
 * status code of 1 means a body arrived; the body is parsed as JSON and routed to the listener by
 * its "status" string. initSdk also retries on a "failure" answer, first storing the RSA public
 * key the server returned.
 */
package com.zalrelor.youlansdk;

import android.content.Context;
import android.util.Base64;

import com.zalrelor.youlansdk.entity.AdRequestEntity;
import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.entity.InitRequestEntity;
import com.zalrelor.youlansdk.entity.InitResult;
import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.listeners.AdInitRequestCallback;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.utils.HttpClient;
import com.zalrelor.youlansdk.utils.SecurityUtil;
import com.zalrelor.youlansdk.utils.crypto.RsaCipher;
import com.zalrelor.youlansdk.utils.parsing.JsonParser;
import com.zalrelor.youlansdk.utils.serialization.RequestSerializer;

import java.util.HashMap;

/**
 * ApiClient客户端 创建ApiClient实例，通过AdApiClient实例向服务器请求广告，并根据请求响应判断下一步执行流程
 *
 */
public class AdApiClient {

    /**
     * Counts initSdk retries that follow "failure" answers. It is static, so every initSdk call in
     * the process shares it; every path that ends an initSdk attempt chain resets it to 0.
     */
    static int retryCount = 0;

    private static AdApiClient instance;

    private AdApiClient() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static AdApiClient getInstance() {
        if (instance == null) {
            instance = new AdApiClient();
        }

        return instance;
    }

    /**
     * @param url      请求URL
     * @param context  Context信息
     * @param iReq     初始化的实体对象 InitRequest
     * @param listener 初始化结果回调
     */
    public void initSdk(final String url, final Context context, final InitRequestEntity iReq, final AdInitRequestCallback listener) {

        // Any exception thrown while serializing, encrypting or posting, before a callback is set
        // up, is reported through initFailed with its message.
        try {
            String reqJson = RequestSerializer.serialize(iReq);
            HashMap<String, String> headers = new HashMap<String, String>();
            String ckey = "";
            // If the RSA encryption of the AES key throws, the stack trace is printed and ckey
            // stays empty, but the request is still sent.
            try {
                ckey = Base64.encodeToString(
                        RsaCipher.encrypt(AdManager.getRsapubKey(), AdManager.getAesKey()),
                        Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            headers.put("ckey", ckey);
            headers.put("clid", AdManager.getClientId());
            // The JSON is turned into bytes with the platform default charset and then encrypted.
            byte[] cipherData = new SecurityUtil().encrypt(reqJson.getBytes());
            HttpClient.postAsync(url, cipherData, headers,
                    new ActionCallback() {

                        // HttpClient calls this when the post completes; statusCode 1 takes the
                        // parsing branch, and any other value is reported as a failure.
                        @Override
                        public void action(Object ret, int statusCode,
                                           Exception e) {
                            // 通过HttpResponse获取返回的内容
                            HttpClient.HttpResponse response = (HttpClient.HttpResponse) ret;
                            // 根据不同的返回结果做不同的操作
                            if (1 == statusCode) {
                                try {
                                    // The body is decoded with the charset that
                                    // HttpClient.getCharset picks from the response headers.
                                    String responseString = new String(
                                            response.getBody(),
                                            HttpClient.getCharset(response
                                                    .getHeaders()));
                                    InitResult iResp = JsonParser.parse(
                                            responseString, InitResult.class);
                                    // A String switch compares with equals, so a null status
                                    // throws a NullPointerException, which is caught below and
                                    // sent to initFailed. Any status other than "success" or
                                    // "failure" calls no listener method.
                                    switch (iResp.status) {
                                        case "success":
                                            // 成功时保存服务器返回的PK
                                            retryCount = 0;
                                            // The clientPk returned by the server is stored on the
                                            // AdManager instance before the listener hears of
                                            // success.
                                            AdManager.getInstance()
                                                    .setPk(iResp.clientPk);
                                            listener.initSuccess(iResp);
                                            break;
                                        case "failure":
                                            // Trace: failures seen with retryCount at 0, 1 and 2
                                            // each lead to a retry. A failure seen at 3 resets the
                                            // counter and reports the server message, so there are
                                            // at most four requests in all.
                                            if (retryCount < 3) {
                                                AdManager
                                                        .setRsapubKey(iResp.rsaPubKey);
                                                retryCount++;
                                                // The recursive call serializes and encrypts again,
                                                // so the new ckey is built with the RSA key that was
                                                // just stored.
                                                initSdk(url, context, iReq,
                                                        listener);
                                            } else {
                                                retryCount = 0;
                                                listener.initFailed(iResp.message);
                                            }
                                            break;
                                        default:
                                            break;

                                    }

                                } catch (Exception ex) {
                                    // A parse or listener exception also resets the counter, so
                                    // the next initSdk starts counting from 0.
                                    retryCount = 0;
                                    listener.initFailed(ex.getMessage());
                                }

                            } else {
                                String mess = "";
                                if (e != null) {
                                    mess = e.getMessage();
                                }
                                retryCount = 0;
                                // The int is concatenated with the message. For example, a 500
                                // status with no exception gives "500", and a missing response
                                // gives "0" followed by the exception text.
                                listener.initFailed((response == null ? 0 : response
                                        .getStatusCode()) + mess);
                            }

                        }
                    });
        } catch (Exception e) {
            listener.initFailed(e.getMessage());
        }

    }

    /**
     * 广告请求
     *
     * @param url      请求URL
     * @param adReq    广告请求实体
     * @param listener 请求回调
     */
    public void requestAd(final String url, final AdRequestEntity adReq, final AdRequestCallback listener) {
        // Follows the same encryption and header steps as initSdk, but never retries and never
        // changes AdManager's keys.
        try {
            String reqJson = RequestSerializer.serialize(adReq);
            HashMap<String, String> headers = new HashMap<String, String>();
            String ckey = "";
            try {
                ckey = Base64.encodeToString(
                        RsaCipher.encrypt(AdManager.getRsapubKey(), AdManager.getAesKey()),
                        Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            headers.put("ckey", ckey);
            headers.put("clid", AdManager.getClientId());
            byte[] cipherData = new SecurityUtil().encrypt(reqJson.getBytes());
            HttpClient.postAsync(url, cipherData, headers,
                    new ActionCallback() {

                        @Override
                        public void action(Object ret, int statusCode,
                                           Exception e) {
                            // 通过HttpResponse获取返回的内容
                            HttpClient.HttpResponse response = (HttpClient.HttpResponse) ret;
                            // 根据不同的返回结果做不同的操作
                            if (1 == statusCode) {
                                try {
                                    String responseString = new String(
                                            response.getBody(),
                                            HttpClient.getCharset(response
                                                    .getHeaders()));
                                    AdResponse iResp = JsonParser.parse(
                                            responseString, AdResponse.class);
                                    // As in initSdk, an unrecognized status calls no listener
                                    // method, and a null status ends up in onFailed through the
                                    // catch.
                                    switch (iResp.status) {
                                        case "success":
                                            listener.onSuccess(iResp);
                                            break;
                                        case "failure":
                                            listener.onFailed(iResp.message);
                                            break;
                                        default:
                                            break;

                                    }

                                } catch (Exception ex) {
                                    listener.onFailed(ex.getMessage());
                                }

                            } else {
                                String mess = "";
                                if (e != null) {
                                    mess = e.getMessage();
                                }
                                // Unlike initSdk, a missing response is reported as the text "no
                                // response" rather than 0, followed by the exception message if
                                // there is one.
                                listener.onFailed((response == null ? "no response" : String.valueOf(response
                                        .getStatusCode())) + mess);
                            }

                        }
                    });
        } catch (Exception e) {
            listener.onFailed(e.getMessage());
        }

    }
}
