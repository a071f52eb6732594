package com.zalrelor.youlansdk.entity;

/**
 * Answer to an ad request: status "success" with one creative and its landing page, or "failure"
 * with a message.
 */
public class AdResponse {
    public String status;
    public String message;
    public Creative creative;
    public String landingUrl;

    public Creative getCreative() {
        return creative;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
}
