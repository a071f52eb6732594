/*
 * One download as the queue and AdDownloadManager see it: the file type, the source item and the
 * last status the listener set (4 pending, 1 done, 2 failed).
 */
package com.dorrarex.SDK.download;

import com.dorrarex.SDK.AdFileType;

import java.io.File;

public class DownloadItem {
    public int status;
    private final AdFileType fileType;
    private final CacheItem source;

    private DownloadItem(AdFileType fileType, CacheItem source) {
        this.fileType = fileType;
        this.source = source;
    }

    public static DownloadItem create(AdFileType fileType, CacheItem source) {
        return new DownloadItem(fileType, source);
    }

    public String getUrl() {
        return source.getUrl();
    }

    public File getFile() {
        return source.getFile();
    }

    public String getMd5() {
        return source.getMd5();
    }

    public AdFileType getFileType() {
        return fileType;
    }
}
