package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * One ad network as the ad manager drives it. TGSDKADSDKFactory makes the adapters by name.
 */
public interface ITGSDKAD {
    String platformId();

    String name();

    String version();

    void init(TGSDKAD lobby);

    /** True when the network's parameters are configured and it can run. */
    boolean checkParams(TGSDKAD lobby);

    /** True when the network's code and activities are present in the app. */
    boolean checkADSDK(TGSDKAD lobby);

    void preload(Activity activity, TGSDKAD lobby, TGSDKADConfig config, ITGPreloadListener listener);

    boolean couldShow(TGSDKADConfig config);

    void show(Activity activity, TGSDKAD lobby, TGSDKADConfig config);

    void reloadAd(Activity activity, TGSDKAD lobby);

    void cleanCache();

    void back(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void setADListener(ITGADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void setRewardVideoADListener(ITGRewardVideoADListener listener);
}
