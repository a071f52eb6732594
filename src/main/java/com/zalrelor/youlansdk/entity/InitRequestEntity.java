package com.zalrelor.youlansdk.entity;

/**
 * Body of the init request, sent as JSON (encrypted) to the init URL.
 */
public class InitRequestEntity {
    public String app_key;
    public String md5_imei;
    public String device_id;
    public String device_verid;
    public String manufacturer;
    public long timestamp;
    public String serial;
    public String mcc;
    public String mnc;
    public String screen_size;
    public String sdk_ver;
}
