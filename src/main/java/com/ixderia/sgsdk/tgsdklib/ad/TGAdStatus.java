package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * What getADStatus answers for a scene.
 */
public enum TGAdStatus {
    TGADIsOK,
    TGSDKNotInitialize,
    TGADNotPreload,
    TGADConfigNotFound,
    TGADIsABTest,
    TGADNotReady
}
