/*
 * Keeps SDK cache settings in static fields: it resolves the cache directory on first use and
 * memoizes it, runs background work on a shared thread pool, and holds the SdkConfig and a
 * timeout. Directory lookup depends on AppContext.setContext, and the config getters throw
 * NullPointerException until setConfig has run. Turning caching off clears the memoized directory,
 * so the next lookup resolves it again.
 */
package mobi.oneway.sdk.env;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mobi.oneway.sdk.base.SdkConfig;
import mobi.oneway.sdk.util.FileUtils;

public class SdkCache {
    /**
     * A cached pool creates threads on demand and reuses idle ones; BaseTask submits its work
     * here.
     */
    private static Executor executor = Executors.newCachedThreadPool();
    public static String overrideName = null;
    public static boolean strictMode = false;
    private static SdkConfig config;
    private static File cacheDir;
    /**
     * Default value returned by getTimeout until setTimeout replaces it.
     */
    private static int timeout = 5000;
    private static String releaseName = null;
    private static boolean cacheEnabled = false;

    public static File getCacheDir() {
        return getCacheDirFor(AppContext.getContext());
    }

    /**
     * Synchronized so concurrent first calls resolve and store the directory once. Once memoized,
     * the directory is returned whatever context is passed. Returns null when nothing is memoized
     * and c is null, or when FileUtils throws.
     */
    public synchronized static File getCacheDirFor(Context c) {
        File r = null;
        try {
            if (cacheDir != null) {
                r = cacheDir;
            } else if (c != null) {
                File d = FileUtils.getDirectory(c, "OnewaySdkCache");
                cacheDir = d;
                r = cacheDir;
            } else {
                r = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return r;
    }

    public static File getCacheFile(String filename) {
        File file = null;
        File dirCache = getCacheDir();
        if (dirCache != null) {
            file = FileUtils.getFile(dirCache, filename);
            // An inaccessible file is reported as null, so callers need only a null check.
            if (!FileUtils.isAccessible(file)) {
                file = null;
            }
        }
        return file;
    }

    @SuppressWarnings("unused")
    public static void setTimeout(int timeout) {
        SdkCache.timeout = timeout;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void setConfig(SdkConfig config) {
        SdkCache.config = config;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        if (!cacheEnabled) {
            // Dropping the memoized directory forces getCacheDirFor to resolve it again later.
            cacheDir = null;
        }
        SdkCache.cacheEnabled = cacheEnabled;
    }

    @SuppressWarnings("unused")
    public static String getConfigValue(String key) {
        return config.getValue();
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static int getConfigCode() {
        return config.getCode();
    }

    @SuppressWarnings("unused")
    public static String getConfigName() {
        return config.getName();
    }

    public static String getCachePrefix() {
        return "OnewaySdkCache-";
    }

    public static String getStoragePrefix() {
        return "OnewaySdkStorage-";
    }

    public static String getReleaseName() {
        if (TextUtils.isEmpty(releaseName)) {
            // A null or empty releaseName falls back to the config value, which requires
            // setConfig.
            return getConfigValue("release");
        }
        return releaseName;
    }

    public static String getWebAppPath() {
        File cacheDir = getCacheDir();
        String path = null;
        if (cacheDir != null) {
            // Appends a fixed file name to the cache directory's absolute path; the result is null
            // when no directory is available.
            path = cacheDir.getAbsolutePath() + "/OnewaySdkWebApp.html";
        }
        return path;
    }

    public static int getTimeout() {
        return timeout;
    }

}
