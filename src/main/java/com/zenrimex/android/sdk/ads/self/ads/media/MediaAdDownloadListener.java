/*
 * Receives video download progress percentages and the saved file path on completion.
 */
package com.zenrimex.android.sdk.ads.self.ads.media;

public interface MediaAdDownloadListener {

    //完成
    void onComplete(String path);

    //下载进度
    void onProgress(int progress);
}
