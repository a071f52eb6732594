/*
 * Holds SDK-wide state in static fields: the application context, the listener, the app id and a
 * weak reference to the current activity. Callers must run setContext before getPackageName, which
 * dereferences the context and throws NullPointerException otherwise. isDebuggable first reads the
 * manifest's debuggable flag and checks signing certificates against the debug subject only when
 * that package lookup fails.
 */
package mobi.oneway.sdk.env;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import mobi.oneway.sdk.OnewaySdkListener;
import mobi.oneway.sdk.util.DeviceInfo;
import mobi.oneway.sdk.util.Logger;

public class AppContext {
    /**
     * Subject name compared against each signing certificate in the fallback path of isDebuggable.
     */
    private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
    private static Context context;
    private static OnewaySdkListener listener;
    private static String appId;
    /**
     * A weak reference lets the activity be collected after it is destroyed, after which
     * getActivity returns null.
     */
    private static WeakReference<Activity> activityRef;

    public static Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public static void setActivity(Activity activity) {
        // Each call replaces the previous reference; passing null gives a reference whose get()
        // returns null.
        activityRef = new WeakReference<>(activity);
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static void setAppId(String appId) {
        AppContext.appId = appId;
    }

    public static void setListener(OnewaySdkListener listener) {
        AppContext.listener = listener;
    }

    public static Context getContext() {
        return context;
    }

    public static OnewaySdkListener getListener() {
        return listener;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getDeviceInfo() {
        return DeviceInfo.getInfo();
    }

    public static boolean isDebuggable() {
        boolean result = false;
        Context context = getContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            int flags = 0;
            try {
                // Flags 0 requests no extra metadata, since only the flags field is read.
                ApplicationInfo ai = pm.getApplicationInfo(packageName, flags);
                // Check if FLAG_DEBUGGABLE is true
                result = ((ai.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.exception("get package name fail", e);
                try {
                    // Reached only when getApplicationInfo threw for this package name.
                    PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    // Fall back to checking whether any signing certificate is the Android debug certificate.
                    for (Signature sign : pkgInfo.signatures) {
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
                        // The result is overwritten for each signature, so the break is what keeps
                        // a match; with no match the last comparison's false remains.
                        result = cert.getSubjectX500Principal().equals(debugPrincipal);
                        if (result) {
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException nameEx) {
                    nameEx.printStackTrace();
                } catch (CertificateException certEx) {
                    certEx.printStackTrace();
                }
            }
        }
        // False when no context is set, the flag is clear, or every lookup failed.
        return result;
    }
}
