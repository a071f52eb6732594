package com.zenrimex.android.sdk.ads.self.ads.media;

enum MediaAdStatus {

    STATUS_NULL, //空闲状态

    STATUS_REQUESTED, //请求广告成功

    STATUS_PLAYING, //播放中

    STATUS_PLAYCOMPLETE, //播放完成

    STATUS_DOWNLOADED //已经预下载

}
