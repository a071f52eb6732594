package com.zalrelor.youlansdk.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A creative downloaded by Downloader: its URL, the local file, and a stream over that file that
 * is opened on first use and closed by release() or close().
 */
public class DownloadResult {
    private final String url;
    private final String path;
    private InputStream stream;

    DownloadResult(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public InputStream getStream() {
        if (stream == null) {
            try {
                stream = new FileInputStream(path);
            } catch (IOException e) {
                Logger.error(DownloadResult.class, e);
            }
        }
        return stream;
    }

    public InputStream getInputStream() {
        return getStream();
    }

    public void release() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
    }

    public void close() {
        release();
    }
}
