/*
 * Device and app facts the SDK reads through AppContext: a JSON summary of the device, the app's
 * label, a fallback name, and system services.
 */
package mobi.oneway.sdk.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import mobi.oneway.sdk.env.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    public static String getInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("apiLevel", Build.VERSION.SDK_INT);
            json.put("language", Locale.getDefault().toString());
            Context ctx = AppContext.getContext();
            if (ctx != null) {
                json.put("packageName", ctx.getPackageName());
                json.put("appName", getAppName(ctx));
            }
        } catch (JSONException e) {
            Logger.exception("device info", e);
        }
        return json.toString();
    }

    /**
     * The app's label, or null when there is no context or the label can't be read.
     */
    public static String getAppName(Context ctx) {
        if (ctx == null) return null;
        try {
            CharSequence label = ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo());
            return label == null ? null : label.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getDefaultName(Context ctx) {
        return ctx == null ? null : ctx.getPackageName();
    }

    public static Object getSystemService(String name) {
        return AppContext.getContext().getSystemService(name);
    }
}
