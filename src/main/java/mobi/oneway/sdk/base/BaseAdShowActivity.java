/*
 * Full-screen activity that shows ad content inside a black root RelativeLayout: the shared
 * WebView held by EventReporter and the shared VideoPlayerView held by Player. Its settings (views
 * to show, key codes to intercept, orientation, system UI flags and id) come from intent extras on
 * first creation and from saved state on recreation, and onSaveInstanceState writes the same keys
 * back. setViews compares the requested view names with the current ones, detaching views that
 * were dropped and attaching or raising the requested ones; onResume applies the list again each
 * time. Every lifecycle step and every intercepted key is reported through EventReporter, tagged
 * with activityId.
 */
package mobi.oneway.sdk.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.oneway.sdk.event.EventModule;
import mobi.oneway.sdk.event.LifecycleEvent;
import mobi.oneway.sdk.util.DrawableUtils;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.web.EventReporter;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;
import mobi.oneway.sdk.views.VideoPlayerView;

public class BaseAdShowActivity extends Activity {
    /**
     * Bundle keys used both for intent extras and for saved state; initData reads them and
     * onSaveInstanceState writes them.
     */
    public static final String EXTRA_VIEWS = "views";
    public static final String EXTRA_KEY_EVENT_LIST = "keyEvents";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_SYSTEM_UI_VISIBILITY = "systemUiVisibility";
    public static final String EXTRA_KEEP_SCREEN_ON = "keepScreenOn";
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_APP_URL = "app_url";


    /**
     * View names read by setViews; adding matches them case-sensitively, removing ignores case.
     */
    public static final String VIEW_WEBVIEW = "webview";
    public static final String VIEW_VIDEO_PLAYER = "videoplayer";
    protected String[] views;
    protected RelativeLayout rlRoot;
    protected int activityId;
    private ArrayList<Integer> keyEventList;
    /**
     * -1 is SCREEN_ORIENTATION_UNSPECIFIED, used when no orientation extra is given.
     */
    private int orientation = -1;
    private int systemUiVisibility;
    private boolean videoPlayFinished = false;
    boolean keepScreenOn;

    private void createLayout() {
        // The root is built once per instance and reused afterwards.
        if (rlRoot == null) {
            rlRoot = new RelativeLayout(this);
            rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            DrawableUtils.setBackground(rlRoot, new ColorDrawable(Color.BLACK));
        }

    }

    protected void createVideoPlayer() {
        VideoPlayerView videoPlayerView = Player.getVideoPlayerView();
        if (videoPlayerView == null) {
            // A player left by an earlier activity is reused, and setView later moves it into this
            // layout.
            Player.setVideoPlayerView(new VideoPlayerView(this));
        }
    }

    protected void destroyVideoPlayer() {
        VideoPlayerView videoPlayerView = Player.getVideoPlayerView();
        if (videoPlayerView != null) {
            // The timer is stopped before the view is detached and playback stopped; clearing
            // Player lets the next createVideoPlayer build a new one.
            videoPlayerView.stopProgressTimer();
            DrawableUtils.removeFromParent(videoPlayerView);
            videoPlayerView.stopPlayback();
            Player.setVideoPlayerView(null);
        }
    }

    public String[] getViews() {
        return views;
    }

    protected void initData(Bundle bundle) {
        // Absent keys give null arrays, and the intent must carry extras on first creation because
        // the bundle is dereferenced. activityId defaults to 0.
        views = bundle.getStringArray(EXTRA_VIEWS);
        keyEventList = bundle.getIntegerArrayList(EXTRA_KEY_EVENT_LIST);
        orientation = bundle.getInt(EXTRA_ORIENTATION, -1);
        systemUiVisibility = bundle.getInt(EXTRA_SYSTEM_UI_VISIBILITY, 0);
        activityId = bundle.getInt(EXTRA_ACTIVITY_ID);
    }

    public boolean isVideoPlayFinished() {
        return videoPlayFinished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Player.setState(1);
        // Registers this instance with Unit before any layout or event work.
        Unit.setAdShowActivity(this);

        // Create the root layout
        createLayout();
        // Ensures the root has no other parent before it is added as content.
        DrawableUtils.removeFromParent(rlRoot);
        addContentView(rlRoot, rlRoot.getLayoutParams());
        initData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        LifecycleEvent lifecycleEvent;
        if (savedInstanceState == null) {
            lifecycleEvent = LifecycleEvent.ON_CREATE;
        } else {
            lifecycleEvent = LifecycleEvent.ON_RESTORE;
            // keepScreenOn is restored only from saved state; on first creation the window flag is
            // left untouched.
            keepScreenOn = savedInstanceState.getBoolean(EXTRA_KEEP_SCREEN_ON);
            setKeepScreenOn(keepScreenOn);
        }

        setOrientation(orientation);
        setSystemUiVisibility(systemUiVisibility);
        // Creates the player early; it is attached to the layout in onResume through setViews.
        if (views != null && Arrays.asList(views).contains(VIEW_VIDEO_PLAYER)) {
            createVideoPlayer();
        }
        EventReporter.sendEvent(EventModule.UNIT, lifecycleEvent, activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // isFinishing lets the receiver tell a final close from a recreation. Any exception is
            // logged, so teardown never throws.
            EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.ON_DESTROY, isFinishing(), activityId);
            if (Unit.getCurrentAdShowActivityId() == activityId) {
                Unit.setAdShowActivity(null);
            }
        } catch (Throwable e) {
            Logger.error("error onDestory: " + e);
        }
    }

    public void onGooglePlatStoreClose() {
        EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.ON_STORE_CLOSE, isFinishing(), activityId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Listed keys are consumed and reported with their timing and repeat count; all other keys
        // return false.
        if (keyEventList != null && keyEventList.contains(keyCode)) {
            EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.KEY_DOWN, keyCode, event.getEventTime(), event.getDownTime(), event.getRepeatCount(), activityId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On final close the shared WebView and player are released here, not on an ordinary
        // pause, so they are free for another activity.
        if (isFinishing()) {
            EventReporter _reporter = EventReporter.getInstance();
            WebView webView = _reporter.getWebView();
            DrawableUtils.removeFromParent(webView);
            destroyVideoPlayer();
        }
        EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.ON_PAUSE, isFinishing(), activityId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the current list: nothing counts as removed, so views are only attached or
        // raised. For ["webview","videoplayer"] the player ends up on top.
        setViews(views);
        EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.ON_RESUME, activityId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that initData reads, so a recreated activity restores this state.
        outState.putInt(EXTRA_ORIENTATION, orientation);
        outState.putInt(EXTRA_SYSTEM_UI_VISIBILITY, systemUiVisibility);
        outState.putIntegerArrayList(EXTRA_KEY_EVENT_LIST, keyEventList);
        outState.putBoolean(EXTRA_KEEP_SCREEN_ON, keepScreenOn);
        outState.putStringArray(EXTRA_VIEWS, views);
        outState.putInt(EXTRA_ACTIVITY_ID, activityId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.ON_START, activityId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventReporter.sendEvent(EventModule.UNIT, LifecycleEvent.ON_STOP, activityId);
    }

    public boolean setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        // The field is updated even without a window, so the value is still saved; the return
        // value reports whether the flag was applied.
        if (getWindow() != null) {
            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            return true;
        }
        return false;
    }

    public void setKeyEventList(ArrayList<Integer> keyEventList) {
        this.keyEventList = keyEventList;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setRequestedOrientation(orientation);
    }

    public boolean setSystemUiVisibility(int visibility) {
        this.systemUiVisibility = visibility;
        // setSystemUiVisibility exists from API 11; returns false below that or when the call
        // throws.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(visibility);
                return true;
            } catch (Exception ex) {
                Logger.exception("set setSystemUiVisibility error", ex);
            }
        }
        return false;
    }

    public void setVideoPlayFinished(boolean videoPlayFinished) {
        this.videoPlayFinished = videoPlayFinished;
    }

    protected void setView(View view) {
        // A view already in the root is only raised; any other view is detached from its parent
        // and added full size and centered.
        if (view.getParent() != null && view.getParent().equals(rlRoot)) {
            rlRoot.bringChildToFront(view);
        } else {
            DrawableUtils.removeFromParent(view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, 0, 0, 0);
            view.setPadding(0, 0, 0, 0);
            this.rlRoot.addView(view, params);
        }
    }

    public void setViews(String[] views) {

        if (views == null) {
            // A null request counts as empty, so every current view is removed.
            views = new String[0];
        }
        final ArrayList<String> resulting = new ArrayList<>(Arrays.asList(views));
        if (this.views == null) {
            this.views = new String[0];
        }
        final ArrayList<String> previous = new ArrayList<>(Arrays.asList(this.views));
        // removed is the same list as previous, so removeAll leaves only dropped names. Current
        // ["webview","videoplayer"] with request ["webview"] gives ["videoplayer"], and the player
        // is destroyed.
        final ArrayList<String> removed = previous;
        removed.removeAll(resulting);

        for (String tmpView : removed) {
            if (tmpView.equalsIgnoreCase(VIEW_VIDEO_PLAYER)) {
                destroyVideoPlayer();
            } else if (tmpView.equalsIgnoreCase(VIEW_WEBVIEW)) {
                EventReporter _reporter = EventReporter.getInstance();
                WebView webView = _reporter.getWebView();
                DrawableUtils.removeFromParent(webView);
            }
        }
        this.views = views;
        // Order matters: each setView adds or raises its view, so later names end up on top.
        for (String view : views) {
            if (view != null) {
                if (view.equals(VIEW_VIDEO_PLAYER)) {
                    createVideoPlayer();
                    setView(Player.getVideoPlayerView());
                } else if (view.equals(VIEW_WEBVIEW)) {
                    EventReporter _reporter = EventReporter.getInstance();
                    // A missing reporter is logged and ends the call with NullPointerException.
                    if (_reporter == null) {
                        Logger.error("create webview error!");
                        throw new NullPointerException();
                    } else {
                        setView(_reporter.getWebView());
                    }
                }
            }
        }
    }
}
