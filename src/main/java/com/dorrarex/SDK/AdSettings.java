/*
 * The x-clad- headers the SDK sends back to its server on every request: restored from the
 * preferences at start (setCladParams) and replaced by each active or config reply's headers.
 */
package com.dorrarex.SDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AdSettings {
    private Map<String, List<String>> headers = new HashMap<>();

    synchronized Map<String, List<String>> getHeaders() {
        return new HashMap<>(headers);
    }

    synchronized void setHeaders(Map<String, List<String>> headers) {
        this.headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) this.headers.put(entry.getKey(), entry.getValue());
        }
    }

    void setCladParams(Map<String, List<String>> params) {
        setHeaders(params);
    }
}
