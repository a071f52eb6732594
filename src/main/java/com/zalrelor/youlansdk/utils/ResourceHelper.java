package com.zalrelor.youlansdk.utils;

import android.content.Context;

/**
 * Finds the SDK's drawables by name in the host app's resources (0 when there is none).
 */
public class ResourceHelper {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getResourceId(Context context, String name) {
        return getDrawableId(context, name);
    }
}
