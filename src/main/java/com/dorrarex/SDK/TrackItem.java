/*
 * A splash impression report that failed and was stored: its request id (token) and its body.
 */
package com.dorrarex.SDK;

class TrackItem {
    private final String token;
    private final String json;

    TrackItem(String token, String json) {
        this.token = token;
        this.json = json;
    }

    String getToken() { return token; }

    String getJson() { return json; }
}
