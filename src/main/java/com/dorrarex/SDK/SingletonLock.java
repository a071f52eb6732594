/*
 * The SDK's log manager: where crash logs go and how large they may grow, the debug switch, and
 * the reporter that receives bury-point events and uncaught exceptions. start installs the
 * reporter as EventReporter's listener and as the crash handler's; flush stores the pending bury
 * points.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.io.File;

final class SingletonLock {
    private static final SingletonLock instance = new SingletonLock();
    private long maxSize;
    private File logDir;
    private boolean debugMode;
    private CrashReporter crashReporter;

    private SingletonLock() {
    }

    static SingletonLock getInstance() {
        return instance;
    }

    SingletonLock setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    SingletonLock setLogDir(Context context, String dir) {
        this.logDir = new File(dir);
        return this;
    }

    SingletonLock setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    SingletonLock setCrashReporter(CrashReporter crashReporter) {
        this.crashReporter = crashReporter;
        return this;
    }

    /** Makes the log folder, dropping its oldest files past the size cap, and installs the reporter. */
    void start(Context context) {
        if (logDir != null && (logDir.isDirectory() || logDir.mkdirs())) {
            File[] files = logDir.listFiles();
            long total = 0;
            if (files != null) {
                java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    total += file.length();
                    if (total > maxSize) file.delete();
                }
            }
        }
        if (crashReporter != null) {
            EventReporter.getInstance().setListener(crashReporter);
            CrashHandler.getInstance().setReporter(crashReporter);
        }
        Logger.logDebug("Dorrarex", "log manager started, debug " + debugMode);
    }

    void flush() {
        BuryPointReporter.saveBuryPoints();
    }
}
