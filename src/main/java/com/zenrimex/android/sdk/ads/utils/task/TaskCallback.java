package com.zenrimex.android.sdk.ads.utils.task;

/** 异步回调接口 */
public interface TaskCallback {

    /**
     * 请求数据返回后的回调方法
     * @param data 返回的对应数据类型的数据
     * @param msg 描述信息
     */
    void onResult(String data, String msg);
}
