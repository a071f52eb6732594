package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Posted to the crash reporter when an ad network fails to show an ad.
 */
public class TGSDKADShowADFailException extends Exception {
    public TGSDKADShowADFailException(String message) {
        super(message);
    }
}
