/*
 * Lets several ad requests waiting on the same local file share one download and each get a
 * callback. Callers register a RequestCallback under an ad key. requestDownload then groups keys
 * by the target file's absolute path in pendingIds and enqueues a task only for the first key on a
 * path. Task outcomes arrive through DownloadListenerAdapter, and the file-exists shortcut through
 * notifyFileExists, as Messages posted to handler on the main looper. There DownloadHandler walks
 * the keys for that path and fires their callbacks.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.dorrarex.SDK.download.CacheItem;
import com.dorrarex.SDK.download.DownloadItem;
import com.dorrarex.SDK.download.DownloadQueue;
import com.dorrarex.SDK.download.DownloadTask;
import com.dorrarex.SDK.download.DownloadTaskFactory;

class AdDownloadManager {
    private DownloadQueue downloadQueue;
    /**
     * Maps a target file's absolute path to the ad keys waiting on it, newest first. An absent or
     * empty list means no download is in flight for that path.
     */
    private HashMap<String, ArrayList<String>> pendingIds;
    private HashMap<String, RequestCallback> listeners;
    private SSLContext sslContext;
    /**
     * Built during field initialization, so creating this class needs Dorrarex's shared
     * instance to already hold an app context.
     */
    final Handler handler = new DownloadHandler(this, Dorrarex.sharedInstance().getAppContext().getMainLooper());

    public AdDownloadManager() {
        initSsl();
    }

    /**
     * Posts code 3 so an existing file takes the same handler path as a finished download, which
     * also clears the path's pending list.
     */
    private void notifyFileExists(DownloadItem downloadItem) {
        Message completeMessage = new Message();
        completeMessage.what = 3;
        completeMessage.obj = downloadItem;
        Logger.logDebug("Dorrarex_Download", " request [" + downloadItem.getUrl() + "]  file exist:");
        handler.sendMessage(completeMessage);
    }

    private void enqueueTask(AdFileType adFileType, DownloadItem downloadItem, boolean background) {
        DownloadTask downloadTask = DownloadTaskFactory.create(adFileType, Dorrarex.sharedInstance().getAppContext(), downloadItem, new DownloadListenerAdapter(this), background);
        getDownloadQueue().enqueue(downloadTask);
    }

    private void requestDownload(AdFileType adFileType, CacheItem cacheItem, boolean background) {
        DownloadItem downloadItem = DownloadItem.create(adFileType, cacheItem);
        ArrayList<String> downloadList = getPendingIds().get(cacheItem.getFile().getAbsolutePath());
        // Only the first key for a path starts work; later keys just join the list and are
        // answered by the shared message. Example: key A then key B for the same video path: A
        // enqueues one task, B is added to the list, and both callbacks fire when it completes.
        if (downloadList == null || downloadList.size() <= 0) {
            Logger.logInfo("Dorrarex_Download", "download " + cacheItem.getFile().getAbsolutePath());
            addPendingId(cacheItem.getKey(), cacheItem.getFile());
            // A foreground request skips the network when the file is already on disk, but a
            // background request always enqueues a task.
            if (!background) {
                if (!cacheItem.getFile().exists()) enqueueTask(adFileType, downloadItem, background);
                else notifyFileExists(downloadItem);
            } else {
                enqueueTask(adFileType, downloadItem, background);
            }
        } else {
            addPendingId(cacheItem.getKey(), cacheItem.getFile());
        }
    }

    /**
     * Inserts the key at the front of the path's list unless it is already there, so repeat
     * requests by one key give one callback. Putting the list back creates the map entry on first
     * use.
     */
    private void addPendingId(String AIID, File file) {
        ArrayList<String> pendingIds = getPendingIds().get(file.getAbsolutePath());

        if (pendingIds == null) {
            pendingIds = new ArrayList<>();
        }
        CopyOnWriteArrayList<String> copyOnWriteArrayList = new CopyOnWriteArrayList<>(pendingIds);
        if(!copyOnWriteArrayList.contains(AIID)){
            pendingIds.add(0,AIID);
            getPendingIds().put(file.getAbsolutePath(), pendingIds);
        }
    }

    /**
     * Returns false at the first key that must wait (code 4), which makes DownloadHandler keep the
     * list. Keys before it have already been processed.
     */
    boolean processItems(int what, DownloadItem downloadItem, List<String> list) {
        for (String aid : list) {
            if (!processItem(what, aid, downloadItem))
                return false;
        }
        return true;
    }


    /**
     * Codes 1 and 3 report success to the key's callback, 2 only logs, 4 returns false to hold the
     * list, and any other code counts as done.
     */
    private boolean processItem(int what, String AIID, DownloadItem downloadItem) {
        Logger.logDebug("Dorrarex_Download", "processDownloadItem: aiid: " + AIID + "filePath:" + downloadItem.getFile().getAbsolutePath() + "url: " + downloadItem.getUrl());
        RequestCallback requestCallback = listeners.get(AIID);
        switch (what) {
            case 1: // 下载成功
            case 3: // 文件已存在
                if (requestCallback != null) {
                    requestCallback.onResult(AIID, downloadItem.getFileType(), true);
                }
                break;
            case 2: // 下载失败
                Logger.logWarn("Dorrarex_Download", "download failed " + downloadItem.getFileType() + " file and unzip file " + downloadItem.getUrl());
                break;
            case 4: // 等待中
                return false;
            default:

        }
        return true;
    }

    private DownloadQueue getDownloadQueue() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue();
        }
        return downloadQueue;
    }

    final HashMap<String, ArrayList<String>> getPendingIds() {
        if (pendingIds == null) {
            pendingIds = new HashMap<>();
        }
        return pendingIds;
    }

    /**
     * Builds a TLS context whose only trust manager pins Dorrarex.publicKeyPinCertificates, or
     * leaves it null when none are set. Any setup failure is rethrown as IllegalStateException, so
     * the constructor fails.
     */
    private void initSsl() {
        if (Dorrarex.publicKeyPinCertificates == null) {
            sslContext = null;
            return;
        }
        try {
            PinningTrustManager pm = new PinningTrustManager(Dorrarex
                    .publicKeyPinCertificates);
            TrustManager[] trustManagers = {pm};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            this.sslContext = sslContext;
        } catch (Throwable ex) {
            throw new IllegalStateException(ex);
        }
    }

    public HashMap<String, RequestCallback> getListeners() {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        return listeners;
    }

    public void downloadSplash(SplashAd splashAd, RequestCallback callback, boolean background) {
        if (splashAd != null) {
            getListeners().put(splashAd.getAdKey(), callback);
            requestDownload(AdFileType.FILE_AD_SPLASHIMG_TYPE, splashAd, background);
        }
    }

    /**
     * The video and the end-card zip are two separate downloads under one key, so the callback
     * fires once per file type. A file already on disk is reported at once on the calling thread
     * rather than through the handler.
     */
    public void downloadVideoAd(AdItem adItem, RequestCallback callback, boolean background) {
        getListeners().put(adItem.getUniqueKey(), callback);
        if (!adItem.getVideoFile().exists()) {
            requestDownload(AdFileType.FILE_AD_VIDEO_TYPE, adItem.asCreativeSource(), background);
        } else {
            callback.onResult(adItem.getUniqueKey(), AdFileType.FILE_AD_VIDEO_TYPE, true);
        }
        if (!adItem.getIndexFile().exists()) {
            requestDownload(AdFileType.FILE_AD_ENDCARD_TYPE, adItem.asZipSource(), background);
        } else {
            callback.onResult(adItem.getUniqueKey(), AdFileType.FILE_AD_ENDCARD_TYPE, true);
        }
    }
}
