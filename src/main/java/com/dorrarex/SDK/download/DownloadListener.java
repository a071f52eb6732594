/*
 * Hears a download's progress: waiting for its turn, done and checked, or failed.
 */
package com.dorrarex.SDK.download;

public interface DownloadListener {
    void onPending(DownloadItem item);

    void onSuccess(DownloadItem item);

    void onFailure(DownloadItem item);
}
