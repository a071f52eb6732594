/*
 * Saves each URL's content to a file in a shared cache folder on one background thread and posts
 * the outcome to the main looper. download() calls prepare() itself, so the folder and the thread
 * exist before its task runs; the task names the file after the URL, fetches only when that file
 * is missing, and wraps its path in a DownloadResult.
 */
package com.zalrelor.youlansdk.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.youlansdk.listeners.ActionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads creatives into a cache folder, one file per URL, and answers on the main thread with
 * status 1 and a DownloadResult, or 0 and the exception. A URL already in the cache is not
 * fetched again.
 */
public class Downloader {
    /**
     * Made once by prepare(); with one thread, two downloads of the same URL never write the same
     * file at the same time.
     */
    private static ExecutorService executor;
    private static File cacheDir;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Makes the cache folder (under the app's temporary folder) and the download thread. */
    public static synchronized void prepare() {
        if (cacheDir == null) {
            cacheDir = new File(System.getProperty("java.io.tmpdir"), "ylsdk");
        }
        cacheDir.mkdirs();
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static void download(final String url, final ActionCallback<DownloadResult> callback) {
        prepare();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadResult result = null;
                Exception error = null;
                try {
                    File file = new File(cacheDir, fileName(url));
                    // A file only exists here after a complete fetch, since fetch writes a .part
                    // file and renames it, so finding one means it can be reused.
                    if (!file.isFile()) {
                        fetch(url, file);
                    }
                    result = new DownloadResult(url, file.getAbsolutePath());
                } catch (Exception e) {
                    error = e;
                }
                final DownloadResult r = result;
                final Exception ex = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status is 1 exactly when a result was built; otherwise the result is
                        // null and ex holds the cause.
                        callback.action(r, r != null ? 1 : 0, ex);
                    }
                });
            }
        });
    }

    private static void fetch(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any code outside 200-299 fails: 304 / 100 is 3 and 404 / 100 is 4, and only 2xx
            // gives 2.
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            File part = new File(file.getPath() + ".part");
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot save " + file);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** MD5 of the URL, with the extension of its path kept (players and pages go by it). */
    private static String fileName(String url) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
        // %032x keeps leading zeros, so the name is always 32 hex digits even when the digest's
        // first byte is below 0x10.
        String name = String.format("%032x", new BigInteger(1, md5));
        String last = Uri.parse(url).getLastPathSegment();
        int dot = last == null ? -1 : last.lastIndexOf('.');
        return dot < 0 ? name : name + last.substring(dot);
    }
}
