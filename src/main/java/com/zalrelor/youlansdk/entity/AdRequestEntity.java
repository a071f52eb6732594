package com.zalrelor.youlansdk.entity;

/**
 * Body of an ad request, sent as JSON (encrypted) to the ad URL.
 */
public class AdRequestEntity {
    public String posid;
    public String mobi_brd;
    public String ua;
    public String app_cate;
    /** Location as "longitude,latitude". */
    public String lct;
    public String pk;
    public String timestamp;
    public String screen_size;
    public String sdk_ver;
    public int orientation;
    public int adType;
    public int ad_count;
    public int ori_width;
    public int ori_height;
}
