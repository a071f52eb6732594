/*
 * Tells whether this app, or the process calling into it, holds the named permission.
 */
package com.zalrelor.youlansdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean check(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
