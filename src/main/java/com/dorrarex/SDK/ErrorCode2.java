/*
 * Lists SDK error kinds in groups. Each group starts with a constant that has an explicit base
 * code, and the constants after it take the following numbers in declaration order, tracked in
 * ErrorCodeCounter. Each constant carries a message or a format template with %s slots, which
 * getMessage returns unformatted.
 */
package com.dorrarex.SDK;

public enum ErrorCode2 {
    /**
     * Base 100, so the constants below take 101 and up: SDK_ERROR_CODE_INVAILD_APPID is 101 and
     * SDK_ERROR_SPLASH_NO_ACTIVITY is 113. Inserting or moving a constant renumbers every later
     * constant in its group.
     */
    SDK_ERROR_CODE(100),
    SDK_ERROR_CODE_INVAILD_APPID("app ID not right"),
    SDK_ERROR_CODE_PLAYAD_TIME_NOT_ALLOW("playByPost ad time interval not yet exceeded."),
    SDK_ERROR_CODE_AD_ISPLAYING("is ad playing , please wait playByPost ad finished."),
    SDK_ERROR_CODE_NO_PRELOAD_ITEM("current no have Preload Item,if you request only, please wait download finished."),
    SDK_ERROR_CODE_NO_STORAGE_PATH("can't get device storage path , start SDK Failed"),
    SDK_ERROR_CODE_SDK_NOT_INITIATED("SDK not Initiated"),

    /* 0000100 ~ 0000199 核心功能异常,业务相关*/
    SDK_ERROR_CODE_SDK_ADPLAYABLE_ERROR("isAdPlayable: "),
    SDK_ERROR_PLAY_ERROR("OnPlayerError() called with: error = [%s]"),
    SDK_ERROR_Remote("Unexpected remote exception: %s"),
    SDK_ERROR_SPLASH_NO_ENABLE("splash is closed from server"),
    SDK_ERROR_IS_SLEEP("当前用户不能播放广告"),
    PLAY_EXCEED_DEGREE("Play times overrun"),

    SDK_ERROR_SPLASH_NO_ACTIVITY("NO_SPLASH_ACTIVITY"),

    /*0000200 ~ 0000299 API模块异常*/
    API_ERROR_CODE(200),
    API_ERROR_CODE_ACTIVE("active request fail :%s"),
    API_ERROR_CODE_UPDATECONFIG("updateconfig request fail :%s"),
    API_ERROR_CODE_PRELOAD("preload request fail :%s"),
    API_ERROR_CODE_PLAYAD("playad request fail :%s"),
    API_ERROR_CODE_ACTION("action request fail :%s"),
    API_ERROR_CODE_REPORT("report request fail :%s"),
    API_ERROR_CODE_ClientSleep("SDK Client Sleep"),
    API_ERROR_WHILE_SUBMIT_EXCEPTION("Got exception while trying to submit event data: %s"),
    API_ERROR_ALTHOUGH_SUCCESS("api success but some error : %s"),

    /* 000300 ~ 000399 网络状态异常*/
    NETWORK_ERROR_CODE(300),NETWORK_ERROR_CODE_DNS,
    NETWORK_ERROR_CODE_STATIC("the static server domain dns failed"),
    NETWORK_ERROR_CODE_API("the api server domain dns failed"),
    NETWORK_ERROR_NOT_READY("network is not ready, please check network is connection"),

    /* 000400 ~ 000499 下载请求异常*/
    DOWNLOAD_ERROR_CODE(400),
    DOWNLOAD_ERROR_CODE_INVAILDURL("donwload url is invaild ,please check url"),
    DOWNLOAD_ERROR_CODE_CANCEL,
    DOWNLOAD_ERROR_MNKDIR_FAILED("processDownloadItem: create adDir failed"),
    DOWNLOAD_ERROR_INSTALLAPK_FAILED("install apk failed:%s"),
    DOWNLOAD_ERROR_FAIL_BY_LENGTH_NOT_EQUAL("download failed [%s] to  path: [%s],totalWriteLength = [%s] is not equals to CntentLength = [%s]"),
    DOWNLOAD_ERROR_REQUEST_FAILED("request [%s] ,failed statusCode: %s ,response: %s"),
    DOWNLOAD_AD_FAILED("download ad failed,aditem: %s"),
    /* 000500 ~ 000599 File 模块异常*/
    FILE_ERROR_CODE(500),
    FILE_ERROR_CODE_INVAILD_ZIP("zip file can't unzip ,please check zipfile"),
    FILE_ERROR_CODE_NOT_EXIST("file not  exist ,please check is downloaded"),
    FILE_ERROR_CREATE("create file Errorss[%s]"),
    FILE_ERROR_NO_PRELOADPATH_GET("defualtPreloadCacheDirectory can't get mobile storage path "),
    FILE_ERROR_PRELOAD_MAKE_DIR_EXCEPTION("create File %s error: %s"),
    FILE_ERROR_PRELOAD_MAKE_DIR_FAILED("create File %s failed"),

    /* 000600 ~ 000699 定位异常*/
    LOCATION_ERROR_CODE(600),
    LOCATION_ERROR_CODE_INVAILD_CCI("Invaild cell info ,please check sim card"),

    /* 000700 ~ 000799 广告Model 问题 和 广告播放问题 */
    ADITEM_ERROR_CODE(700),
    ACTION_ERROR_CODE_INVAILD_ACTIONURL("Invaild action URL ,please check dashboard setting"),
    SERVER_ERROR_CODE(800),
    /* 000900 ~ 000999 IEC JS模块 和 播放IEC模块 数据处理异常*/
    IEC_ERROR_CODE(900),IEC_ERROR_CODE_INVAILD_IEC_ZIP("Invaild iec file,please check zip file"),
    IEC_ERROR_CODE_UNKNOWFUNCTION("handleMessage: Unknow Event,please Check IEC is Right .UnKnow IEC JS Function: "),
    /* 001000 ~ 001099 闪屏广告 模块异常*/
    SPLASH_ERROR_CODE(1000),
    SPLASH_ERROR_CODE_NO_RESOURCE("no splash resource"),
    /* 001100 ~ 001199 上报已经崩溃日志 MOdel 异常*/
    LOGREPORT_ERROR_CODE(1100),
    LOGREPORT_ERROR_INVAILD_FAILED,
    LOGREPORT_ERROR_CRASH_THREAD_NULL("uncaughtException ex is null or sDefaultHandler is null"),
    /* 001200 ~ 001299 微信 模块 异常*/
    WEIXIN_ERROR_CODE(1200),
    WEIXIN_ERROR_CODE_INVAILD("Invaild WXAPI object"),
    WEIXIN_ERROR_CODE_SHARE_PARAMS_INVAILD("share params is invaild"),
    /* 001300 ~ 001399 广告 请求id设备,谷歌adID 模块异常*/
    ADVERTISING_ERROR(1300),
    ADVERTISING_ERROR_ID_NOT_DETERMINED("Advertising ID cannot be determined yet"),
    ADVERTISING_ERROR_PLAYSERVICE_NOT_ADVAILABLE("Advertising ID cannot be determined because Play Services are not available"),
    ADVERTISING_ERROR_CANNOT_GETID("Couldn't get advertising ID"),
    /* 001400 ~ 001499 配置SDK异常 */
    CONFIG_ERROR(1400),
    CONFIG_ERROR_NO_APP_VERSION("No app version found"),
    CONFIG_NO_PHONE_NUMBER("no Phone Num %s"),
    CONFIG_NO_PACKAGE_NAME_FOUND("No app packageName found %s");


    /**
     * Not final because the no-argument and message constructors assign it a second time, after
     * the int constructor has set it to empty.
     */
    private String message;
    private final int code;

    /**
     * Takes the next free code through the int constructor, which also advances the counter.
     */
    ErrorCode2() {
        this(ErrorCodeCounter.nextCode);
        this.message="";
    }

    /**
     * Delegation runs first: the int constructor takes the counter value and advances the counter,
     * and only then is the message stored. For example, the constant right after
     * API_ERROR_CODE(200) gets 201 and leaves the counter at 202.
     */
    ErrorCode2(String message) {
        this(ErrorCodeCounter.nextCode);
        this.message = message;
    }

    /**
     * The counter lives in a separate class because an enum constructor may not read the enum's
     * own non-constant static fields. A group with more than 99 constants would reach the next
     * base number and share codes with it.
     */
    ErrorCode2(int code) {
        this.code = code;
        this.message="";
        ErrorCodeCounter.nextCode = code + 1;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * The code has no getter and appears only here, for example "[101]app ID not right"; base
     * constants print as just their code, such as "[100]".
     */
    @Override
    public String toString() {
        return "[" + this.code + "]" + this.message;
    }
}
