package com.ixderia.sgsdk.adsdk;

/**
 * The names of the ad networks the app can hold, each one that TGSDKADSDKFactory makes.
 */
public final class ADPlatform {
    public static final String[] ADSDK_NAMES = {"yumi", "tgcpad"};

    private ADPlatform() {
    }
}
