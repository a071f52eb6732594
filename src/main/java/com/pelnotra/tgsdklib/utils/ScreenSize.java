/*
 * Reads the default display's size in pixels once, when constructed; DanmuView takes the width as
 * the scroll distance and the height for its line count, and later display changes are not picked
 * up.
 */
package com.pelnotra.tgsdklib.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenSize {
    private final Point size;

    public ScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.size = new Point();
        windowManager.getDefaultDisplay().getSize(this.size);
    }

    public final int getWidth() {
        return this.size.x;
    }

    public final int getHeight() {
        return this.size.y;
    }
}
