/*
 * Reports a fixed adapter version string, inherited by the concrete adapter.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADYumiVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.7.0";
    }
}
