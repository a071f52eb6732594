package com.zalrelor.youlansdk.entity;

/**
 * The material of an ad: its URL, its type ("img", "html5" or "video"), its size, and the event
 * type (for example 23, play end) that counts as a successful rewarded view.
 */
public class Creative {
    public String url;
    public String type;
    public int width;
    public int height;
    public int trackType;
}
