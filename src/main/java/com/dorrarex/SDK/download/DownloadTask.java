/*
 * Fetches one creative file by HTTP GET into a temporary file beside its target, checks the length
 * against Content-Length and the MD5 against the one the ad announced, and only then moves it into
 * place. Any failure removes the partial file and is reported to the listener.
 */
package com.dorrarex.SDK.download;

import android.content.Context;

import com.dorrarex.SDK.ErrorCode2;
import com.dorrarex.SDK.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadTask implements Runnable {
    private static final String TAG = "Dorrarex_Download";
    final Context context;
    final DownloadItem item;
    final DownloadListener listener;
    final boolean background;

    DownloadTask(Context context, DownloadItem item, DownloadListener listener, boolean background) {
        this.context = context;
        this.item = item;
        this.listener = listener;
        this.background = background;
    }

    @Override
    public void run() {
        // The listener hears the result on the thread that runs this task, which under
        // DownloadQueue is the queue's single worker.
        if (download()) listener.onSuccess(item);
        else listener.onFailure(item);
    }

    private boolean download() {
        String url = item.getUrl();
        // Only URLs beginning with "http" pass, which admits http and https and turns away file or
        // relative URLs before any connection is made.
        if (url == null || !url.startsWith("http")) {
            Logger.logError(TAG, ErrorCode2.DOWNLOAD_ERROR_CODE_INVAILDURL.toString());
            return false;
        }
        File target = item.getFile();
        File dir = target.getParentFile();
        // A missing folder is created, and if mkdirs fails the task stops before fetching any
        // bytes.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Logger.logError(TAG, ErrorCode2.DOWNLOAD_ERROR_MNKDIR_FAILED.toString());
            return false;
        }
        // Bytes land in target plus ".part", so the target path holds a file only after both
        // checks below have passed.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.logError(TAG, ErrorCode2.DOWNLOAD_ERROR_REQUEST_FAILED.getMessage(), url, code, "");
                return false;
            }
            // getContentLength gives -1 when the header is absent or too large for an int, and
            // then the length check below is skipped.
            long expected = connection.getContentLength();
            long written = 0;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    written += n;
                }
            }
            // For example, a server that announces 1000 bytes but closes after 800 leaves written
            // at 800, so the part file is deleted and the task fails.
            if (expected >= 0 && written != expected) {
                Logger.logError(TAG, ErrorCode2.DOWNLOAD_ERROR_FAIL_BY_LENGTH_NOT_EQUAL.getMessage(), url, target, written, expected);
                part.delete();
                return false;
            }
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives 32
            // characters; b & 0xff turns a byte of -1 into 255, printed as ff.
            for (byte b : md5.digest()) hex.append(String.format("%02x", b & 0xff));
            String announced = item.getMd5();
            // A null or empty announced MD5 skips the check, and the comparison ignores case, so
            // an uppercase value still matches.
            if (announced != null && announced.length() > 0 && !announced.equalsIgnoreCase(hex.toString())) {
                Logger.logError(TAG, ErrorCode2.DOWNLOAD_AD_FAILED.getMessage(), url + " md5 " + hex);
                part.delete();
                return false;
            }
            // The old target is removed first so the rename can take its place, and the rename's
            // boolean is returned as the task's result.
            target.delete();
            return part.renameTo(target);
        } catch (Exception e) {
            Logger.logError(TAG, ErrorCode2.DOWNLOAD_ERROR_CODE.toString() + e);
            part.delete();
            return false;
        } finally {
            // Runs on every path, including the early returns after a non-200 code or a failed
            // check.
            if (connection != null) connection.disconnect();
        }
    }
}
