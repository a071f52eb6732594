package com.pelnotra.tgsdklib;

/**
 * 广告事件回调监听器,SDK初始化时会设置 监听广告的各类事件
 * 
 *
 */
public interface TGADSDKListener {
    // 数据错误
    void dataError(String msg);

    // 广告加载
    void adWillLoad();

    // 广告下载进度
    void adIsLoading(double percent);

    // 广告加载完成
    void adDidLoad();

    // AD展示
    void adWillShow();

    // AD预加载完毕
    public void preloadSuccess();

    // Video 播放完成
    public void adVideoCompleted();

    // Video 点击事件
    public void videoDidClick();

    // Web 点击事件
    public void webDidClick();

    // AD error
    void adError(String msg);

    // AD关闭
    void adDidClosed();
}
