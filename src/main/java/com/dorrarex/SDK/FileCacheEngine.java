/*
 * Chooses and checks the SDK's on-disk cache root once per process, then offers paths and
 * background deletion under it. resolveCacheDir tries a DorrarexAD folder in external cache
 * storage on API 19 and later when media is mounted. Otherwise it falls back to the app's internal
 * files directory, and it proves each candidate with a write, read and delete round trip. The
 * singleton keeps the choice, even a failed null. The static directory getters build subfolder
 * paths from that choice without creating them, and deletion runs through DeleteTask on one lazily
 * created single-thread executor.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 负责引擎文件系统
 */
class FileCacheEngine {

    private static String TAG;
    static {
        TAG = FileCacheEngine.class.getSimpleName();
    }

    /**
     * Subfolder names start with a slash and are joined after File.separator, so the raw path
     * holds a doubled separator, which java.io.File normalizes.
     */
    private static String ROOT_DIR_NAME;
    private static String CRASH_LOG_DIR;
    private static String DB_DIR;
    private static String SPLASH_DIR;
    private static String ENDCARD_DIR;
    private static String VIDEO_DIR;

    static {
        ROOT_DIR_NAME = "DorrarexAD";
        CRASH_LOG_DIR = "/crashLog";

        DB_DIR = "/db";
        SPLASH_DIR = "/splashs";
        ENDCARD_DIR = "/endcards";
        VIDEO_DIR = "/videos";
    }

    /**
     * Being volatile makes the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile FileCacheEngine instance = null;
    /**
     * Set before probing, so a failed probe is remembered and later calls return null without
     * retrying.
     */
    private boolean initialized = false;
    private File cacheDir = null;
    private ScheduledExecutorService executor;


    private FileCacheEngine() {
    }

    public static FileCacheEngine getInstance() {
        if (instance == null) {
            synchronized (FileCacheEngine.class) {
                if (instance == null) {
                    instance = new FileCacheEngine();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the subdirectory only if it is a directory after mkdirs. A null base, such as a
     * missing external cache, gives null.
     */
    private File getOrCreateDir(File baseDir, String dirName) {
        File result = null;

        if (baseDir != null) {
            File dir = new File(baseDir, dirName);
            dir.mkdirs();

            if (dir.isDirectory()) {
                result = dir;
            }
        }

        return result;
    }

    /**
     * A directory counts as usable only if a small UTF-8 file can be written, the directory
     * listed, the same bytes read back, and the file deleted. Any exception gives false, and both
     * streams are closed in finally whatever the outcome.
     */
    private boolean isCacheDirUsable(File dir) {
        boolean usable = false;


        if (dir != null && dir.isDirectory()) {
            FileOutputStream f = null;
            FileInputStream s = null;

            try {
                String testString = "test";
                byte[] testData = testString.getBytes("UTF-8");
                byte[] testRead = new byte[testData.length];
                File testFile = new File(dir, "Test.txt");

                f = new FileOutputStream(testFile);
                f.write(testData);

                if (dir.listFiles() != null) {
                    s = new FileInputStream(testFile);

                    int readLen = s.read(testRead, 0, testRead.length);

                    // The delete is tried before the length and content checks, so the test file
                    // is removed even when the read fails.
                    if (testFile.delete() == false) {
                        Logger.logError("Dorrarex_Cache", "Failed to delete testfile " + testFile.getAbsoluteFile());
                    } else if (readLen != testRead.length) {
                        Logger.logError("Dorrarex_Cache", "Read buffer size mismatch");
                    } else {
                        String str = new String(testRead, "UTF-8");

                        if (str.equals(testString)) {
                            usable = true;
                        } else {
                            Logger.logError("Dorrarex_Cache", "Read buffer content mismatch");
                        }
                    }
                } else {
                    Logger.logError("Dorrarex_Cache", "Failed to list files in directory " + dir.getAbsolutePath());
                }
            } catch (Exception ex) {
                Logger.logError("Dorrarex_Cache", "exception while testing cache directory " + dir.getAbsolutePath() + ": " + ex.getMessage());
            } finally {
                if (f != null) {
                    try {
                        f.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        f.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return usable;
    }

    public static File getCacheDir() {
        Context context = Dorrarex.sharedInstance().getAppContext();
        return getInstance().resolveCacheDir(context);
    }

    /**
     * Removes a path recursively: files first, then subdirectories depth-first, then the directory
     * itself. A missing path does nothing, and failures are only logged.
     */
    void deleteTree(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            File[] children = dir.listFiles();
            if (dir.isDirectory() && children != null && children.length > 0) {
                for (File child : children) {
                    if (child.isFile()) {
                        if (!renameAndDelete(child))
                            Logger.logWarn("Dorrarex", dir.getName() + " delete failed");
                    } else if (child.isDirectory()) {
                        deleteTree(child.getAbsolutePath());
                    }
                }
                if (!renameAndDelete(dir)) Logger.logWarn("Dorrarex", dir.getName() + " delete failed");
            } else {
                // 文件或空目录，直接删除
                if (!renameAndDelete(dir)) Logger.logWarn("Dorrarex", dir.getName() + " delete failed");
            }
        }
    }

    /**
     * Renames the file to the current millisecond time in the same folder and deletes it under
     * that name. The result is that delete's outcome, so success also depends on the rename.
     */
    private boolean renameAndDelete(File file) {
        boolean result = false;
        if (file != null) {
            String newName = file.getParent() + File.separator + System.currentTimeMillis();
            File newFile = new File(newName);
            file.renameTo(newFile);
            result = newFile.delete();
        }
        return result;
    }

    /**
     * getCacheDir returns null when no directory passed the probe, and this call then throws
     * NullPointerException.
     */
    public static String getCachePath() {
        return FileCacheEngine.getCacheDir().getAbsolutePath();
    }

    public static File getEndcardDir() {
        return new File(getCachePath() + File.separator + ENDCARD_DIR);
    }

    public static File getVideoDir() {
        return new File(getCachePath() + File.separator + VIDEO_DIR);
    }

    public static File getSplashDir() {
        return new File(getCachePath() + File.separator + SPLASH_DIR);
    }

    private ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    public synchronized File resolveCacheDir(Context context) {
        File result;
        if (initialized) {
            result = cacheDir;
        } else {
            initialized = true;

            // External storage is considered only above API level 18.
            if (Build.VERSION.SDK_INT > 18) {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File extCandidateDir = getOrCreateDir(context.getExternalCacheDir(), ROOT_DIR_NAME);

                    if (isCacheDirUsable(extCandidateDir)) {
                        cacheDir = extCandidateDir;
                        Logger.logDebug("Dorrarex_Cache", "Dorrarex is using external cache directory: " + cacheDir.getAbsolutePath());

                        return cacheDir;
                    }
                } else {
                    Logger.logDebug("Dorrarex_Cache", "External media not mounted");
                }
            }


            File intCandidateDir = context.getFilesDir();

            if (isCacheDirUsable(intCandidateDir)) {
                cacheDir = intCandidateDir;
                Logger.logDebug("Dorrarex_Cache", "Dorrarex is using internal cache directory: " + cacheDir.getAbsolutePath());

                result = cacheDir;
            } else {
                Logger.logError("Dorrarex_Cache", "Dorrarex failed to initialize cache directory");
                result = null;
            }

        }
        return result;
    }

    public void deleteAsync(final String path) {
        getExecutor().execute(new DeleteTask(this, path));
    }
}
