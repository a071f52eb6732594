package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Posted to the crash reporter when an ad network fails to fetch an ad.
 */
public class TGSDKADFetchFailException extends Exception {
    public TGSDKADFetchFailException(String message) {
        super(message);
    }
}
