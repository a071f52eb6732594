/*
 * A creative file the SDK keeps on disk: where it comes from, its MD5, where it goes, and the ad
 * key and request it belongs to. The video ad, its end-card zip and the splash image are these.
 */
package com.dorrarex.SDK.download;

import java.io.File;

public interface CacheItem {
    String getUrl();

    String getMd5();

    File getFile();

    String getKey();

    String getRequestId();
}
