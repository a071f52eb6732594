/*
 * View helpers: backgrounds, pressed-state drawables, and detaching a view from its parent.
 */
package mobi.oneway.sdk.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class DrawableUtils {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * A drawable of the normal colour that turns to the pressed colour while pressed; colours are
     * given as "#rrggbb".
     */
    public static StateListDrawable createStateDrawable(String normalColor, String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColor)));
        drawable.addState(new int[0], new ColorDrawable(Color.parseColor(normalColor)));
        return drawable;
    }
}
