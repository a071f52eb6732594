/*
 * Runs on the main looper and turns each download message into callbacks for every key waiting on
 * that item's file path. If every key is processed without a code-4 wait, it clears and removes
 * the path's list, so a later request for that path starts a new download.
 */
package com.dorrarex.SDK;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import com.dorrarex.SDK.download.DownloadItem;

class DownloadHandler extends Handler {
    final AdDownloadManager manager;

    DownloadHandler(AdDownloadManager downloadManager, Looper looper) {
        super(looper);
        this.manager = downloadManager;
    }

    @Override
    public void handleMessage(Message message) {

        int what = message.what;
        DownloadItem item = (DownloadItem) message.obj;
        List<String> list = manager.getPendingIds().get(item.getFile().getAbsolutePath());
        boolean nextStepAvaliable = list != null && manager.processItems(what, item, list);
        if (nextStepAvaliable) {
            Logger.logWarn("Dorrarex_Download","list.clear()" + item.getFile().getAbsolutePath());
            list.clear();
            manager.getPendingIds().remove(item.getFile().getAbsolutePath());
        }
    }
}
