/*
 * Receives an API call's headers, JSON body and Error together.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

/**
 * 接口响应回调
 */
public interface ResponseCallback extends Cloneable {
    void onResponse(ResponseHeaders headers, JSONObject response, Error error);
}
