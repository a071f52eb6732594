/*
 * Numeric error codes for ad failures: the 100 range covers video ads and the 200 range splash
 * ads, each value exposed through getCode.
 */
package com.dorrarex.SDK;

public enum ErrorCode {
    /**
     * 100为视频各种错误
     */

    PLAYAD_TIME_NOT_ALLOW(100),// 视频位时间段不允许投放
    ERROR_NO_VIDEO_CACHE(101), // 无视频广告
    ERROR_VIDEO_NETWORK(102), // 视频加载广告错误
    RESPONSETYPE_ERROR(103), //　ResposneType错误
    VIDEO_REQUEST_TIME_OUT(104), // 视频加载广告超时
    ERROR_VIDEO_IS_PLAYING_NOW(105), // 视频正在播放当中
    SDK_IS_SLEEP(106), // SDK处于sleep模式
    RESOURCE_CAN_NOT_ACCESS(107), // 视频资源不可访问
    PLAY_EXCEED_DEGREE(108), // 播放次数达到App的设置上限


    /**
     * 200为开屏广告的错误
     */
    ERROR_TIME_OUT(200), // 加载超时
    ERROR_NO_SPLASH_CACHE(201), // 无广告
    ERROR_NETWORK(202), // 网络错误
    ERROR_SPLASH_ID(203), // 错误广告ID
    ERROR_SPLASH_IS_FORBIDDEN(204), // 该广告被禁止投放
    ERROR_EXCEPTION(205); // 未知异常


    /**
     * The number given in each constant's declaration, e.g. ERROR_NETWORK gives 202.
     */
    private int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
