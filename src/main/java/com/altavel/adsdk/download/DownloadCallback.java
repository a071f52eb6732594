package com.altavel.adsdk.download;

public interface DownloadCallback {

    /**
     * Called when download starts.
     */
    void onStart(int id, long tagCode);

    /**
     * Called when a progress update arrives.
     */
    void onProgress(int id, long loaded, long total);

    /**
     * Called when download has successfully finished.
     */
    void onSuccess(int id,String path);

    /**
     * Called when download has failed.
     */
    void onFailure(int id, int status, String msg);

    /**
     * Called when download is retried.
     */
    void onRetry(int id);

    DownloadCallback EMPTY_CALLBACK = new EmptyDownloadCallback();
}
