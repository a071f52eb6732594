package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The default display's size in pixels and its density, read once when constructed, in the way
 * testsuite.ScreenSize reads them.
 */
public final class ScreenInfo {
    private final Point size = new Point();
    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        windowManager.getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth() {
        return size.x;
    }

    public int getHeight() {
        return size.y;
    }

    public int getScreenDpi() {
        return metrics.densityDpi;
    }

    public String getScreenResolution() {
        return size.x + "x" + size.y;
    }
}
