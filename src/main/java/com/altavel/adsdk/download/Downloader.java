package com.altavel.adsdk.download;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {
    /**
     * @param url the source url whose content is requested.
     * @param startPosition the byte offset to start from.
     */
    int start(Uri url, long startPosition) throws IOException;

    /**
     * @return the size of the content.
     */
    long contentLength();

    /**
     * @param url the source url
     * @return the file name
     * @throws IOException for IO errors
     */
    String detectFilename(Uri url) throws IOException;

    /**
     * @return the InputStream from which the content can be read.
     */
    InputStream byteStream() throws IOException;

    /**
     * Closes the connection.
     */
    void close();

    Downloader copy();
}
