package com.zenrimex.android.sdk.ads.utils.task;

/** Defaults of a RequestTask: indirect requests, no progress dialog, cancelable by Back. */
public final class TaskConfig {
    private TaskConfig() {
    }

    public static boolean isDirectMode() {
        return false;
    }

    public static boolean isShowProgress() {
        return false;
    }

    public static boolean isCancelable() {
        return true;
    }

    public static boolean isCancelOnBackPress() {
        return true;
    }
}
