/*
 * Abstract base for the builders that ApiRequestBase asks for each request body.
 */
package com.dorrarex.SDK;

/**创建请求的json信息*/
abstract class ApiCallbackBase implements JsonBuilder{
    public ApiCallbackBase() {
    }
}
