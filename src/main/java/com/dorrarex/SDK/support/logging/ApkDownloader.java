/*
 * Downloads the APK behind an ad's "download" action through the system DownloadManager, tells
 * DownLoadCompleteReceiver what a finished download holds, and hands a finished APK to the
 * package installer.
 */
package com.dorrarex.SDK.support.logging;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class ApkDownloader {
    /** Ids of the downloads this SDK started, by ad key. */
    private final Map<String, Long> downloads = new HashMap<>();

    /** Starts the download of url for the ad key; returns the download id, or -1. */
    public long download(Context context, String url, String key) {
        if (url == null || url.length() == 0) return -1;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, (key == null ? "ad" : key) + ".apk");
            long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            downloads.put(key, id);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** "fileName" (the finished file's URI) and "status" (an Integer), or null for an unknown id. */
    public Map<String, Object> getDownloadInfo(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            Map<String, Object> info = new HashMap<>();
            int uri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            info.put("fileName", uri < 0 ? null : cursor.getString(uri));
            info.put("status", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the package installer on the downloaded APK. */
    public void installFile(Context context, String fileName, long downloadId) {
        // The installer gets the download's content URI; a file URI is only the fallback.
        Uri content = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(downloadId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(content != null ? content : Uri.parse(fileName), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
