/*
 * Names two kinds of request; the constants carry no data.
 */
package com.zalrelor.youlansdk.utils;

public enum RequestType {
    INIT,
    AD_REQUEST
}
