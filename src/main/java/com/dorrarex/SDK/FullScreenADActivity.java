/*
 * Plays a full-screen ad. onCreate reads the ad's settings from intent extras, stacks two
 * full-size frames and puts a FullScreenVideoFragment in the upper one. The end-card ADFragment
 * goes into the lower frame on first resume and again after video start, finish, skip or error.
 * Video callbacks and end-card callbacks both report their events through the Dorrarex
 * singleton. switchFragment2 runs once: it removes the video fragment so the end card shows, and
 * maps the end card's PlayerCallback to the action, link, share, close and upload handlers, while
 * the closed flag keeps closing to a single pass.
 */
package com.dorrarex.SDK;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FullScreenADActivity extends Activity implements ADFragment.ActionProvider,FullScreenVideoListener {

    /**
     * Sent with the start and error reports so they can be matched to this ad; playId only goes
     * with the start report.
     */
    String adId;
    String playId;
    /**
     * When true, each Action event from the end card also closes the ad; read from the
     * dorrarexIECAutoClose extra, default false.
     */
    boolean autoClose;
    /**
     * Stays 0 unless the intent carries videoClickSwitch; it is handed to the video fragment.
     */
    private int videoClickSwitch = 0;
    /**
     * Lets only the first onResume post showVideoFragment.
     */
    boolean firstResume = true;
    final ActivityMessageHandler handler = new ActivityMessageHandler(this);
    /**
     * Set by closeAd before it finishes, so the Close event is reported at most once.
     */
    boolean closed = false;

    private Fragment videoFragment, adFragment;
    private File endCardFile;

    /**
     * Static, so ids are unique across all instances of this activity in the process; it starts at
     * 1 so no generated id is 0.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);


    private String orientation;
    private int actionType;
    private String actionUrl;
    private boolean supportShare;
    private int videoWidth, videoHeight;
    /**
     * Set when an ADFragment attaches; it is null until then, so onVideoClicked drops clicks that
     * arrive earlier.
     */
    private BooleanCallback adFragmentBridge;
    private int orientationType;

    /**
     * Despite its name, this receives the video progress value from onProgress and passes it to
     * reportExposeTrack.
     */
    private void setVolume(float volume) {
        // delegate to controller
        Dorrarex.sharedInstance().reportExposeTrack(volume);
    }

    /**
     * Converts the numeric code back to an AdEventType before reporting; the float carries a sound
     * switch, a skip position or 0, depending on the caller.
     */
    private void reportEvent(int eventType, float volume) {
        // delegate to controller
        Dorrarex.sharedInstance().reportTimedAdEvent(AdEventType.fromCode(eventType), volume);
    }



    private void reportEventWithData(int eventType, Map data)
    {
        Dorrarex.sharedInstance().logReport(eventType, data);
    }

    /**
     * Only the first call reports Close and finishes; the url argument is only logged.
     */
    private void closeAd(String url) {
        Logger.logDebug(TAG, "close() called with: time = [%s]", url);

        if (!closed) {
            closed = true;
            reportEvent(AdEventType.AD_EVENT_TYPE_Close.getCode(), 0f);

            closeActivity();
        }


    }

    private void sendAdData(Map data)
    {
        Dorrarex.sharedInstance().sendShareMessage(data);
    }

    private void closeActivity() {
        // Zero animations, so the activity disappears without a transition.
        overridePendingTransition(0,0);
        finish();

    }

    @Override
    public int getActionType() {
        return Dorrarex.sharedInstance().getActionType();
    }

    @Override
    public void onVideoClicked(boolean playing) {
        if (adFragmentBridge != null) {
            adFragmentBridge.onResult(playing);
        }
    }

    @Override
    public String getActionURL() {
        // Prefers the controller's URL when it is non-empty and otherwise uses the actionURL
        // extra; for example, a controller value of "" with the extra set gives the extra.
        return TextUtils.isEmpty(Dorrarex.sharedInstance().getActionUrl()) ? actionUrl : Dorrarex.sharedInstance().getActionUrl();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // keep a reference to the attached ad fragment
        try {
            if (fragment instanceof ADFragment) {
                // If ADFragment does not implement BooleanCallback the cast throws, the exception
                // is printed and the bridge stays null.
                adFragmentBridge = (BooleanCallback) fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key never closes the ad; only closeAd ends it.
        Logger.logDebug(TAG, "onBackPressed() called");
    }

    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundResource(android.R.color.transparent);
        rootLayout.setLayoutParams(params);
        setContentView(rootLayout);

        // fl1 becomes child 0 and hosts the end card; fl2 is added later, so it is drawn over fl1
        // and hosts the video.
        FrameLayout fl1 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout fl2 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.addView(fl1, layoutParams);
        rootLayout.addView(fl2, layoutParams2);

        // Extra keys such as "oriention" and "iecOrientionType" are spelled as the sender writes
        // them and must match exactly.
        orientation = getIntent().getStringExtra("oriention");
        autoClose = getIntent().getBooleanExtra("dorrarexIECAutoClose", false);
        String videoPath = getIntent().getStringExtra("path");
        orientationType = getIntent().getIntExtra("iecOrientionType", 0);
        getIntent().getBooleanExtra("isPortrait", false);
        int ifMute = getIntent().getIntExtra("ifMute", 0);
        int soundType = getIntent().getIntExtra("soundType", 0);
        actionType = getIntent().getIntExtra("actionType", 0);
        actionUrl = getIntent().getStringExtra("actionURL");
        supportShare = getIntent().getBooleanExtra("isSupportIECShare", false);
        if (getIntent().hasExtra("videoClickSwitch")) {
            videoClickSwitch = getIntent().getIntExtra("videoClickSwitch", 0);
        }

        int appOrientation = getIntent().getIntExtra("appOrientation", 0);

        adId = getIntent().getStringExtra("adid");
        playId = getIntent().getStringExtra("playid");


        // The -1 default never applies here: when the extras are absent, the size fields stay at
        // 0.
        if (getIntent().hasExtra("videoHeight")) {
            videoHeight = getIntent().getIntExtra("videoHeight", -1);
        }

        if (getIntent().hasExtra("videoWidth")) {
            videoWidth = getIntent().getIntExtra("videoWidth", -1);
        }
        // The end card's parent directory is used later to resolve share thumbnail paths.
        endCardFile = new File(getIntent().getStringExtra("endcard"));
        // Turns the plain path into a file URI for the video fragment.
        videoPath = "file://" + videoPath;
        // The fullscreen flag is added only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // close_show_time defaults to 5 when the extra is missing.
        videoFragment = FullScreenVideoFragment.newInstance(videoPath, getIntent().getIntExtra("close_show_time", 5), ifMute, appOrientation, videoClickSwitch, soundType);

        Logger.logDebug(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        try {
            ((FullScreenVideoFragment) videoFragment).setListener(new VideoCallback() {
                /**
                 * 前贴片播放完成后调用
                 */
                @Override
                public void onPlayerFinished() {
                    Logger.logDebug(TAG, "OnPlayerFinished() called");
                    showVideoFragment();
                    // Message 1 is sent after the pre-roll finishes, is skipped or fails, but not
                    // when it starts.
                    handler.sendEmptyMessage(1);
                }

                /**
                 * player加载进度更新时调用
                 *
                 * @param volume
                 */
                @Override
                public void onProgress(float volume) {


                    setVolume(volume);
                }

                /**
                 * player开始播放后调用
                 *
                 * @param soundSwitch
                 */
                @Override
                public void onPlayerStart(final int soundSwitch) {
                    Logger.logDebug(TAG, "onPlayerStart() called");
                    Map data = new HashMap();
                    data.put("adid", adId);
                    data.put("playid",playId);
                    // Event 7 with adid and playid goes out at once; the Play event follows 200 ms
                    // later with soundSwitch as its value.
                    reportEventWithData(7,data);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportEvent(AdEventType.AD_EVENT_TYPE_Play.getCode(), soundSwitch);
                        }
                    }, 200);


                    showVideoFragment();

                }

                /**
                 * 跳出前贴片时调用
                 *
                 * @param position
                 */
                @Override
                public void onPlayerSkip(int position) {
                    Logger.logDebug(TAG, "OnPlayerSkip() called");
                    showVideoFragment();
                    handler.sendEmptyMessage(1);
                    reportEvent(AdEventType.AD_EVENT_TYPE_Skip.getCode(), position);
                }

                /**
                 * 出现异常时调用
                 *
                 * @param exception
                 */
                @Override
                public void onPlayerError(Error exception) {
                    Map data = new HashMap();
                    data.put("adid", adId);
                    data.put("error", exception.toString());

                    // Event 8 carries the adid and the error text; the error path also reports
                    // Finished, so a failed play still counts as ended.
                    reportEventWithData(8,data);
                    Logger.logException(TAG, ErrorCode2.SDK_ERROR_PLAY_ERROR.toString(), exception);
                    showVideoFragment();
                    reportEvent(AdEventType.AD_EVENT_TYPE_Finished.getCode(), 0f);
                    handler.sendEmptyMessage(1);

                }

                @Override
                public void onSoundMuteChanged(boolean on, int soundSwitch) {
                    Logger.logDebug(TAG, "OnSoundMuteChanged() called with: isMute = [%b]", on);
                    if (on) {
                        reportEvent(AdEventType.AD_EVENT_TYPE_Mute.getCode(), soundSwitch);

                    } else {
                        reportEvent(AdEventType.AD_EVENT_TYPE_UnMute.getCode(), soundSwitch);
                    }


                }

                /**
                 * 播放完成后调用
                 */
                @Override
                public void onFinished() {

                    reportEvent(AdEventType.AD_EVENT_TYPE_Finished.getCode(), 0f);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, "default" with appOrientation 1 gives sensor landscape and with 2 gives
        // sensor portrait; "landscape" gives sensor landscape; any other string gives sensor
        // portrait.
        if (orientation.equals("default")) {
            if (appOrientation == 0)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            else if (appOrientation == 1)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientation.equals("landscape"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Ids must be set before the frames are used as fragment containers; both come from
        // nextViewId so they don't clash.
        rootLayout.getChildAt(0).setId(nextViewId());
        rootLayout.getChildAt(1).setId(nextViewId());
        final FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(rootLayout.getChildAt(1).getId(), videoFragment);
        // Allowing state loss lets the commit go through even after state is saved, at the cost of
        // the change not surviving a restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the check in onResume, so the controller's onResume runs only after a pause,
        // never on the first resume.
        paused = true;
        Dorrarex.sharedInstance().onSessionEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // Posted rather than called directly, so the end card is inserted after this resume
            // pass has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showVideoFragment();
                }
            });
        }

        if (paused) {
            paused = false;
            Dorrarex.sharedInstance().onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    final void showVideoFragment() {
        // Created once and reused, so every later call puts the same instance back into container
        // 0.
        if (adFragment == null) {
            adFragment = ADFragment.newInstance(endCardFile.getAbsolutePath(), orientationType, actionType, actionUrl, supportShare);
        }
        final FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(rootLayout.getChildAt(0).getId(), adFragment);
        transaction.commitAllowingStateLoss();
    }

    private boolean fragmentSwitched;



    final synchronized void switchFragment2() {
        // synchronized together with this flag makes the switch one-shot even if it is triggered
        // twice.
        if (fragmentSwitched)
            return;
        fragmentSwitched = true;
        Logger.logDebug(TAG, "switchFragment() called with: fragment = [" + adFragment + "]");
        if (adFragment != null) {
            ((ADFragment) adFragment).setListener(new PlayerCallback() {
                @Override
                public void onReady() {
                    // onReady reports an Action, and onClose also reports an Action rather than
                    // closing; only onError closes directly.
                    onActionClick("");
                }

                @Override
                public void onReadyWithUrl(String url) {
                    openLink(url);
                }

                @Override
                public void onFinish() {
                    onEndCardAction();
                }

                @Override
                public void onFinishWithUrl(String url) {
                    shareWeixin(url);
                }

                @Override
                public void onError() {
                    closeAd("");
                }

                @Override
                public void onClose() {
                    onEndCardClick();
                }

                // onReplay does not restart the video; it only uploads track data through
                // onEndCardReady.
                @Override
                public void onReplay() {
                    onEndCardReady();
                }
            });
            FragmentManager fm = getFragmentManager();

            FragmentTransaction transaction = fm.beginTransaction();

            if (videoFragment != null && videoFragment.isAdded()) {
                transaction.remove(videoFragment);
            }
            // Cleared even if the fragment was never added, so later code cannot reach the old
            // video fragment.
            videoFragment = null;
            transaction.commitAllowingStateLoss();
            ((ADFragment) adFragment).startActionDelayed();
        } else {
            // Without an end card there is nothing to switch to, so the ad closes.
            closeAd("");
        }
    }

    /**
     * The url argument is ignored; all three end-card handlers report the same Action event and
     * close only when autoClose is set.
     */
    final void onActionClick(String actionUrl) {
        reportEvent(AdEventType.AD_EVENT_TYPE_Action.getCode(), 0f);
        if (autoClose) {
            closeAd("");
        }
    }

    final void onEndCardAction() {
        reportEvent(AdEventType.AD_EVENT_TYPE_Action.getCode(), 0f);

        if (autoClose) {
            closeAd("");
        }
    }

    final void onEndCardClick() {
        reportEvent(AdEventType.AD_EVENT_TYPE_Action.getCode(), 0f);

        if (autoClose) {
            closeAd("");
        }
    }

    final void openLink(String url) {
        Dorrarex.sharedInstance().trackUrl(url);
    }

    final void shareWeixin(String url) {
        Logger.logInfo(TAG, "WXShare");
        // Example: thumbImage "t.jpg" with the end card at /a/b/card.html becomes /a/b/t.jpg
        // before the Share event is reported and the data sent.
        if (url != null) {
            Map shareData = Utils.parseShareParams(url);
            String thumbImage = (String) shareData.get("thumbImage");
            if (thumbImage.length() > 0) {
                shareData.put("thumbImage", endCardFile.getParent() + File.separator + thumbImage);

            }
            reportEvent(AdEventType.AD_EVENT_TYPE_Share.getCode(), 0f);
            sendAdData(shareData);


        }
    }

    final void onEndCardReady() {
        Dorrarex.sharedInstance().uploadTrackData();
    }

    /**
     * Generate a value suitable for use in View.setId(int).
     *
     * @return a generated ID value
     */
    public static int nextViewId() {
        // Lock-free loop: read the counter, compute the next value, and retry if another thread
        // changed the counter in between.
        for (; ; ) {
            final int result = idCounter.get();
            int newValue = result + 1;
            // Example: a counter of 0xFFFFFF returns 0xFFFFFF and stores 1, keeping ids in
            // 1..0xFFFFFF, below the range used by generated resource ids.
            if (newValue > 0xFFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
