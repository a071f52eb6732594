package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.CpAdSdk;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

/**
 * Makes the adapter of an ad network by its name.
 */
public final class TGSDKADSDKFactory {
    private TGSDKADSDKFactory() {
    }

    public static ITGSDKAD sdk(Activity activity, String name) {
        return sdk(activity, name, true);
    }

    /**
     * A new adapter for the name, or null for an unknown name. With filtered set, a network that
     * the self-healing filter holds (it crashed the app before) is not made.
     */
    public static ITGSDKAD sdk(Activity activity, String name, boolean filtered) {
        if (filtered && TGSDKAD.getInstance() != null && TGSDKAD.getInstance().isInSelfHealingFilter(name)) {
            TGSDKUtil.warning("AD SDK [" + name + "] is disabled by the self-healing filter");
            return null;
        }
        if ("tgcpad".equalsIgnoreCase(name)) {
            return new CpAdSdk();
        }
        if ("yumi".equalsIgnoreCase(name)) {
            return new TGSDKADYumi();
        }
        return null;
    }

    /** True when the network's config key has a value. */
    public static boolean checkADSDKParams(String name, String key) {
        boolean ok = !TextUtils.isEmpty(TGSDK.getSDKConfig(key));
        if (!ok) {
            TGSDKUtil.warning("AD SDK [" + name + "] needs the config " + key);
        }
        return ok;
    }

    /** True when the network's activity class is present and declared in the manifest. */
    public static boolean checkADSDKActivity(String name, String className) {
        try {
            Class.forName(className);
            PackageManager pm = TGSDK.getInstance().getPackageManager();
            pm.getActivityInfo(new ComponentName(TGSDK.getInstance().bundleID, className), 0);
            return true;
        } catch (Exception e) {
            TGSDKUtil.warning("AD SDK [" + name + "] needs the activity " + className + " : " + e);
            return false;
        }
    }
}
