package com.pelnotra.tgsdklib.request;

import org.json.JSONObject;

/**
 * 广告请求回调,在主线程调用
 */
public interface TGADRequestListener {
    // 请求失败
    void onPreloadFailure(String msg);

    // 请求成功,ad为服务器返回的广告数据
    void onPreloadSuccess(JSONObject ad);
}
