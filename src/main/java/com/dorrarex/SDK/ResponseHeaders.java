/*
 * Mutable holder for a response's header map, keyed by header name with every value for that name
 * kept in a list.
 */
package com.dorrarex.SDK;

import java.util.List;
import java.util.Map;

/**
 * 接口响应Headers
 */
public class ResponseHeaders {
    Map<String, List<String>> headers;

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
