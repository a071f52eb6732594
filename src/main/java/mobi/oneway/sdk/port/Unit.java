/*
 * Port for the web app's ad screen: opens BaseAdShowActivity with the views, orientation and keys
 * it asks for, changes them while it shows, and closes it. The activity registers itself here
 * while it lives; its id is the one the last open gave.
 */
package mobi.oneway.sdk.port;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import mobi.oneway.sdk.base.BaseAdShowActivity;
import mobi.oneway.sdk.bridge.ApiMethod;
import mobi.oneway.sdk.bridge.Callback;
import mobi.oneway.sdk.env.AppContext;
import mobi.oneway.sdk.util.Logger;

import org.json.JSONArray;

/**
 * Holds process-wide state for the bridge calls: the ad activity that registered itself, and the
 * id given by the last open(). All members are static, so every web view call sees the same
 * values.
 */
public class Unit {
    /**
     * Null while no ad activity is registered; close, setViews and setOrientation then answer
     * false and do nothing.
     */
    private static BaseAdShowActivity actAdShow;
    /**
     * Stays -1 until the first open(); after that it holds the requested id, or 0 when the page
     * sent none.
     */
    private static int currentAdShowActivityId = -1;

    public static void setAdShowActivity(BaseAdShowActivity activity) {
        actAdShow = activity;
    }

    public static BaseAdShowActivity getActAdShow() {
        return actAdShow;
    }

    public static int getCurrentAdShowActivityId() {
        return currentAdShowActivityId;
    }

    /**
     * views: ["webview"] and/or ["videoplayer"], later ones on top; orientation: an
     * ActivityInfo.SCREEN_ORIENTATION_* value; keyEvents: key codes the page handles.
     */
    @ApiMethod
    public static void open(Integer activityId, JSONArray views, Integer orientation, JSONArray keyEvents,
                            Integer systemUiVisibility, Callback callback) {
        try {
            // Prefers the foreground activity, so the ad activity joins its task; otherwise it
            // falls back to the application context.
            Context from = AppContext.getActivity() != null ? AppContext.getActivity() : AppContext.getContext();
            android.content.Intent intent = new android.content.Intent(from, BaseAdShowActivity.class);
            // Starting an activity from a context that is not an Activity throws unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (!(from instanceof Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A null id becomes 0 here and at the field below, so the extra and
            // currentAdShowActivityId always agree.
            intent.putExtra(BaseAdShowActivity.EXTRA_ACTIVITY_ID, activityId == null ? 0 : activityId);
            // Passes null through when the page sent no views.
            intent.putExtra(BaseAdShowActivity.EXTRA_VIEWS, toViews(views));
            // Never null: a missing keyEvents array gives an empty list.
            intent.putIntegerArrayListExtra(BaseAdShowActivity.EXTRA_KEY_EVENT_LIST, toKeys(keyEvents));
            // A null orientation becomes -1, which is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
            intent.putExtra(BaseAdShowActivity.EXTRA_ORIENTATION, orientation == null ? -1 : orientation);
            intent.putExtra(BaseAdShowActivity.EXTRA_SYSTEM_UI_VISIBILITY, systemUiVisibility == null ? 0 : systemUiVisibility);
            // Stored before startActivity, so a start that throws still leaves this id current
            // while the page is told false.
            currentAdShowActivityId = activityId == null ? 0 : activityId;
            from.startActivity(intent);
            callback.call(true);
        } catch (Exception e) {
            // Any exception while building or starting the intent is logged and answered with
            // false rather than passed up to the caller.
            Logger.error("error opening ad activity", e);
            callback.call(false);
        }
    }

    @ApiMethod
    public static void close(Callback callback) {
        if (actAdShow == null) {
            callback.call(false);
            return;
        }
        // finish() only asks the activity to close, so true means the close was requested, not
        // that the activity is already gone.
        actAdShow.finish();
        callback.call(true);
    }

    @ApiMethod
    public static void setViews(JSONArray views, Callback callback) {
        if (actAdShow == null) {
            callback.call(false);
            return;
        }
        // A null views array reaches the activity as null.
        actAdShow.setViews(toViews(views));
        callback.call(true);
    }

    @ApiMethod
    public static void setOrientation(Integer orientation, Callback callback) {
        if (actAdShow == null) {
            callback.call(false);
            return;
        }
        // The orientation is passed as sent, null included.
        actAdShow.setOrientation(orientation);
        callback.call(true);
    }

    /**
     * Copies each entry as text, so the number 3 becomes "3"; a null array gives null, not an
     * empty one.
     */
    private static String[] toViews(JSONArray views) {
        if (views == null) return null;
        String[] result = new String[views.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = views.optString(i);
        }
        return result;
    }

    private static ArrayList<Integer> toKeys(JSONArray keys) {
        ArrayList<Integer> result = new ArrayList<>();
        // The null check in the loop condition turns a missing array into an empty list. optInt
        // reads numeric strings and gives 0 for anything else, so ["4", "x"] becomes [4, 0].
        for (int i = 0; keys != null && i < keys.length(); i++) {
            result.add(keys.optInt(i));
        }
        return result;
    }
}
