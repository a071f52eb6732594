package com.ixderia.sgsdk.tgsdklib;

import java.util.Map;

/**
 * Result of initialize and of the account requests; tag is the one the caller passed.
 */
public interface TGSDKServiceResultCallBack {
    void onSuccess(Object tag, Map<String, String> result);

    void onFailure(Object tag, String error);
}
