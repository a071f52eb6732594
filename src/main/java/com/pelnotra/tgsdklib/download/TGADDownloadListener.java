package com.pelnotra.tgsdklib.download;

/**
 * 广告素材下载回调,在主线程调用
 */
public interface TGADDownloadListener {
    // 下载失败: 1=device error, 2=http error, 3=data error
    void onDownloadFailure(int errCode);

    // 下载完成
    void onDownloadSuccess();

    // 下载进度,百分比 0-100
    void onDownloading(double total);

    // 开始下载
    void willDownload();
}
