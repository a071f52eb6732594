/*
 * Reads the default display's size in pixels once, when constructed; SuiteDialog uses it to choose
 * portrait or landscape margins, and later display changes are not picked up.
 */
package com.ixderia.sgsdk.tgsdklib.testsuite;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenSize {
    private final Point size;

    public ScreenSize(SuiteDialog suiteDialog, Context context) {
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
