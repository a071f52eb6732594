/*
 * Makes the task for a creative file. Every file type is one plain GET with its checks; the type
 * travels in the item for the callbacks.
 */
package com.dorrarex.SDK.download;

import android.content.Context;

import com.dorrarex.SDK.AdFileType;

public final class DownloadTaskFactory {
    private DownloadTaskFactory() {
    }

    public static DownloadTask create(AdFileType fileType, Context context, DownloadItem item, DownloadListener listener, boolean background) {
        return new DownloadTask(context, item, listener, background);
    }
}
