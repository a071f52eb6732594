/*
 * Runs the Unity player activity and forwards every lifecycle callback, activity result and
 * permission result to TGSDK before the superclass handles it. At creation it reads the app id
 * from the application's manifest metadata and starts TGSDK with it. The outcome goes to the Unity
 * object "TGSDK", method "initSDK": an empty string on success, a non-empty error text on failure.
 * If the metadata entry is absent or empty, or the package lookup fails, no initialization happens
 * here and nothing is sent to Unity.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

public class TGSDKUnityActivity extends UnityPlayerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TGSDK sees the result before the Unity player does; the other overrides below keep the
        // same SDK-first order.
        TGSDK.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PackageManager packageManager = this.getPackageManager();
        if (packageManager != null) {
            try {
                // GET_META_DATA is needed, otherwise appInfo.metaData is left null and the app id
                // can never be read.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(this.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    String appId = appInfo.metaData.getString("TGSDK_APPID");
                    // A missing or empty TGSDK_APPID skips initialization silently, with no
                    // initSDK message.
                    if (appId != null && appId.length() > 0) {
                        TGSDK.initialize(this, appId, new TGSDKServiceResultCallBack() {
                            @Override
                            public void onSuccess(Object o, Map<String, String> map) {
                                UnityPlayer.UnitySendMessage("TGSDK", "initSDK", "");
                            }

                            @Override
                            public void onFailure(Object o, String errMsg) {
                                // A null or empty error becomes a fixed text, so a failure never
                                // looks like the empty-string success message.
                                String msg = (errMsg == null || errMsg.length() == 0) ? "unknow error" : errMsg;
                                UnityPlayer.UnitySendMessage("TGSDK", "initSDK", msg);
                            }
                        });
                    }
                }
            }catch (PackageManager.NameNotFoundException e){

            }
        }
    }

    @Override
    protected void onDestroy() {
        TGSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        TGSDK.onPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TGSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        TGSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        TGSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        TGSDK.onStop(this);
        super.onStop();
    }
}
