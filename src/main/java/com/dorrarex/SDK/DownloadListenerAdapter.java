/*
 * Bridges download-task events to AdDownloadManager's main-thread handler by setting the item's
 * status and posting a Message with the matching code: 4 for pending, 1 for success, 2 for
 * failure.
 */
package com.dorrarex.SDK;

import android.os.Message;

import com.dorrarex.SDK.download.DownloadItem;
import com.dorrarex.SDK.download.DownloadListener;

class DownloadListenerAdapter implements DownloadListener {
    final AdDownloadManager manager;

    DownloadListenerAdapter(AdDownloadManager downloadManager) {
        manager = downloadManager;
    }


    @Override
    public void onPending(DownloadItem item) {
        Message pendingMsssage = new Message();
        pendingMsssage.what = 4;
        // Code 4 makes the handler keep the waiting keys until a later success or failure message
        // arrives.
        item.status = 4;
        pendingMsssage.obj = item;
        manager.handler.sendMessage(pendingMsssage);
    }

    @Override
    public void onSuccess(DownloadItem item) {
        Message completeMessage = new Message();
        completeMessage.what = 1;
        item.status = 1;
        completeMessage.obj = item;
        manager.handler.sendMessage(completeMessage);
    }

    @Override
    public void onFailure(DownloadItem item) {
        Message completeMessage = new Message();
        completeMessage.what = 2;
        item.status = 2;
        completeMessage.obj = item;
        manager.handler.sendMessage(completeMessage);

    }
}
