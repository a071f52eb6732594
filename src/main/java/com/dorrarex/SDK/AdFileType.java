/*
 * The three kinds of creative file the SDK downloads.
 */
package com.dorrarex.SDK;

public enum AdFileType {
    FILE_AD_VIDEO_TYPE,
    FILE_AD_ENDCARD_TYPE,
    FILE_AD_SPLASHIMG_TYPE
}
