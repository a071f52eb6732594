/*
 * Static helpers shared by the SDK: pixel conversion and screen size from display metrics, fitting
 * an ad into a view, stream and image conversion, removing a view, and opening dial, message, mail
 * and browser links. Every launch goes through start, which adds the new-task flag.
 */
package com.zalrelor.youlansdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    public static int dip2px(Context context, float dip) {
        // Rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fits an ad of adWidth x adHeight, aspect ratio kept, centred in a view of viewWidth x
     * viewHeight. The Rect's left and top are the offsets, its right and bottom the fitted width
     * and height. Null when a size is zero.
     */
    public static Rect calcuAdViewRect(int viewWidth, int viewHeight, int adWidth, int adHeight) {
        if (viewWidth <= 0 || viewHeight <= 0 || adWidth <= 0 || adHeight <= 0) {
            return null;
        }
        int width = viewWidth;
        // Fits the width first; e.g. view 1080x1920 and ad 640x360 give height 607.5, rounded to
        // 608.
        int height = (int) Math.round(1.0 * viewWidth * adHeight / adWidth);
        if (height > viewHeight) {
            // Too tall, so fit the height: view 1080x600 with that ad gives height 600 and width
            // 1066.7, rounded to 1067.
            height = viewHeight;
            width = (int) Math.round(1.0 * viewHeight * adWidth / adHeight);
        }
        // The first example gives (0, 656, 1080, 608), with top (1920 - 608) / 2.
        return new Rect((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Takes the view out of its parent. */
    public static void closeSelf(View view) {
        // A null view, or one whose parent is not a ViewGroup, such as a detached view, is left
        // alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static byte[] convertStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until end of stream; the stream is not closed here.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static Bitmap convertByteArrayTobitmap(byte[] data) {
        // Bytes BitmapFactory cannot decode give null too.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static boolean isGif(byte[] data) {
        // "GIF8" starts both GIF87a and GIF89a headers; four bytes or fewer never count.
        return data != null && data.length > 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }

    /** The configuration's orientation: 1 portrait, 2 landscape. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static void telTo(Context context, Uri uri) {
        start(context, new Intent(Intent.ACTION_DIAL, uri));
    }

    public static void smsTo(Context context, String url) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    public static void mailTo(Context context, String url) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    public static void openInNativeBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Without this flag, starting an activity from a context that is not an Activity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
