/*
 * Runs a resized video ad followed by an end card inside one activity whose layout is built in
 * code. onCreate reads the launch Intent extras, builds two stacked containers, and places the end
 * card fragment under the video fragment in a single transaction. Video callbacks are forwarded as
 * tracking events to the Dorrarex shared instance, and a finish, error or skip sends message 1
 * to the handler. switchFragment3 then removes the video, shows the end card and maps its
 * callbacks to action, share, close and tracking. The closed and fragmentSwitching flags let
 * closing and switching each run only once.
 */
package com.dorrarex.SDK;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ResizedVideoADActivity extends Activity implements ADFragment.ActionProvider, FragmentInteractionListener {

    /**
     * When true, every reported action closes the ad right after the Action event is sent.
     */
    boolean autoClose;
    boolean enableRotation;
    private int iecOrientationType;

    private boolean interstitial = false;

    private String orientation;

    private boolean paused = false;

    private Fragment videoFragment;
    private Fragment endCardFragment;
    private String iecZipUrl;
    private File endCardFile;

    /**
     * Stays 0 unless the Intent carries videoClickSwitch; the value is handed to
     * VideoFragment.newInstance.
     */
    private int videoClickSwitch = 0;

    /**
     * Set on the first switchFragment3 call and never cleared, so the switch happens at most once.
     */
    private boolean fragmentSwitching;

    // from Intent
    private int actionType;
    private String actionUrl;
    private boolean supportShare;
    /**
     * Assigned only when the Intent has videoWidth; otherwise it keeps the default 0.
     */
    private int videoWidth;
    /**
     * Set in onAttachFragment when the attached ADFragment is a BooleanCallback, and null until
     * then.
     */
    private BooleanCallback adFragmentController;

    final VideoActivityHandler handler = new VideoActivityHandler(ResizedVideoADActivity.this);

    @Override
    public int getActionType() {
        return Dorrarex.sharedInstance().getActionType();
    }

    @Override
    public String getActionURL() {
        // Prefers the URL held by the shared instance. TextUtils.isEmpty treats null and "" alike,
        // so either one falls back to the actionURL extra read in onCreate.
        return TextUtils.isEmpty(Dorrarex.sharedInstance().getActionUrl()) ? this.actionUrl : Dorrarex.sharedInstance().getActionUrl();
    }


    @Override
    public void setFullScreen(boolean isFS) {
       // Before an ADFragment has attached, the request is dropped without notice.
       if ( adFragmentController != null) {
           adFragmentController.onResult(isFS);
       }
    }

    static final String who = "Dorrarex";

    private void sendVideoProgress(float progress) {
        Dorrarex.sharedInstance().reportExposeTrack(progress);

    }

    private void sendAdEvent(int event, float p) {
        Dorrarex.sharedInstance().reportTimedAdEvent(AdEventType.fromCode(event), p);
    }


    private void sendAdEventWithParams(int event, Map params) {
        Dorrarex.sharedInstance().logReport(event, params);
    }

    private boolean closed = false;

    private void closeAd(String url) {
        Logger.logDebug("ContentValues", "close() called with: time = [%s]", url);

        // The error, auto-close and end card paths all reach this method, so the guard makes sure
        // only one Close event is sent and finish is called only once.
        if (!closed) {
            closed = true;
            sendAdEvent(AdEventType.AD_EVENT_TYPE_Close.getCode(), 0f);
            finishAd();
        }
    }

    private void sendShareData(Map data) {
        Dorrarex.sharedInstance().sendShareMessage(data);
    }

    void onAdAction(String url) {
        sendAdEvent(AdEventType.AD_EVENT_TYPE_Action.getCode(), 0f);

        if (autoClose) {

            closeAd("");
        }
    }

    private String adId;
    private String playId;

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not leave the ad.
        Logger.logDebug("ContentValues", "onBackPressed() called");

    }

    void reportAdAction(String url) {
        Dorrarex.sharedInstance().trackUrl(url);
    }

    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static int nextViewId() {
        // Compare-and-set loop: if another thread changed the counter between get and set, the set
        // fails and the loop retries with the fresh value.
        for (; ; ) {
            final int result = viewIdCounter.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                // Example: a counter at 0x00FFFFFF returns 0x00FFFFFF and stores 1 for the next
                // call.
                newValue = 1; // Roll over to 1, not 0.
            }
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        RelativeLayout mainLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mainLayout.setBackgroundResource(android.R.color.transparent);
        mainLayout.setLayoutParams(rl);
        setContentView(mainLayout);
        FrameLayout videoLayout = new FrameLayout(this);
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(-1, -1);

        FrameLayout endCardLayout = new FrameLayout(this);
        FrameLayout.LayoutParams ep = new FrameLayout.LayoutParams(-1, -1);

        mainLayout.addView(videoLayout, vp);
        // Children of a RelativeLayout that have no rules overlap, and the later one is drawn on
        // top, so child 1 covers child 0.
        mainLayout.addView(endCardLayout, ep);


        orientation = getIntent().getStringExtra("oriention");
        autoClose = getIntent().getBooleanExtra("dorrarexIECAutoClose", false);
        interstitial = getIntent().getBooleanExtra("isInterstitialAD", false);

        String filePath = getIntent().getStringExtra("path");
        iecOrientationType = getIntent().getIntExtra("iecOrientionType", 0);
        boolean isPortrait = getIntent().getBooleanExtra("isPortrait", false);

        // Defaults when the extras are absent: aspect 0.8, scale 1.0 and margins of -1.
        float aspectRatio = getIntent().getFloatExtra("aspect_ratio", 0.8F);
        float videoScale = getIntent().getFloatExtra("videoScale", 1.0F);
        float topMarginPercent = getIntent().getFloatExtra("topMarginPercent", -1.0F);
        float leftMarginPercent = getIntent().getFloatExtra("leftMarginPercent", -1.0F);
        int ifMute = getIntent().getIntExtra("ifMute", 0);
        int soundType = getIntent().getIntExtra("soundType", 0);

        // Read action info.
        actionType = getIntent().getIntExtra("actionType", 0);
        actionUrl = getIntent().getStringExtra("actionURL");
        supportShare = getIntent().getBooleanExtra("isSupportIECShare", false);


        if (getIntent().hasExtra("videoClickSwitch")) {
            videoClickSwitch = getIntent().getIntExtra("videoClickSwitch", 0);
        }

        int appOrientation = getIntent().getIntExtra("appOrientation", 0);
        boolean autoRotation = getIntent().getBooleanExtra("isEnableAutoRotateADDirection", false);
        // Rotation is enabled when the app allows all orientations or when the auto-rotate extra
        // is set.
        enableRotation = appOrientation == OrientationType.All.getValue() || autoRotation;
        Logger.logInfo("Dorrarex", "enableRoration:" + enableRotation);
        adId = getIntent().getStringExtra("adid");
        playId = getIntent().getStringExtra("playid");
        if (getIntent().hasExtra("videoWidth")) {
            videoWidth = getIntent().getIntExtra("videoWidth", -1);
        }

        endCardFile = new File(getIntent().getStringExtra("endcard"));
        // The raw paths from the Intent become file URLs, both here and for the video below.
        iecZipUrl = "file://" + getIntent().getStringExtra("iecZipPath");

        videoFragment = VideoFragment.newInstance("file://" + filePath, "inter", getIntent().getIntExtra("close_show_time", 5), topMarginPercent,
                leftMarginPercent, aspectRatio, videoScale, ifMute, videoClickSwitch, soundType);

        Logger.logDebug("ContentValues", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        final FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        // If the fragment is not a VideoFragment, the cast fails, the exception is printed, and no
        // playback callbacks are registered.
        try {

            ((VideoFragment) videoFragment).setListener(new VideoCallback() {

                @Override
                public void onPlayerFinished() {
                    Logger.logDebug("ContentValues", "OnPlayerFinished() called");
                    // Message 1 is how a finished video is passed to the handler; the error and
                    // skip paths below send the same message.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onProgress(float progress) {
                    sendVideoProgress(progress);
                }

                @Override
                public void onPlayerStart(final int position) {

                    Logger.logDebug("ContentValues", "onPlayerStart() called");

                    Map params = new HashMap();
                    params.put("adid", adId);
                    params.put("playid", playId);
                    // Report code 7 carries the ad and play ids at once. The Play event is delayed
                    // 200 ms on the handler and uses the start position as its value.
                    sendAdEventWithParams(7, params);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            sendAdEvent(AdEventType.AD_EVENT_TYPE_Play.getCode(), position);

                        }
                    }, 200);
                }

                @Override
                public void onPlayerError(Error e) {
                    Map params = new HashMap();
                    params.put("adid", adId);
                    params.put("error", e.toString());
                    // Report code 8 carries the ad id and the error text. The end card is then
                    // created if still missing, a Finished event is sent, and message 1 follows as
                    // on a normal finish.
                    sendAdEventWithParams(8, params);
                    Logger.logException("ContentValues", ErrorCode2.SDK_ERROR_PLAY_ERROR.toString(), e);
                    ensureEndCardFragment();
                    sendAdEvent(AdEventType.AD_EVENT_TYPE_Finished.getCode(), 0f);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onSoundMuteChanged(boolean isMute, int p) {
                    Logger.logDebug("ContentValues", "OnSoundMuteChanged() called with: isMute = [%b]", isMute);
                    if (isMute) {
                        sendAdEvent(AdEventType.AD_EVENT_TYPE_Mute.getCode(), p);
                    } else {
                        sendAdEvent(AdEventType.AD_EVENT_TYPE_UnMute.getCode(), p);
                    }
                }

                @Override
                public void onFinished() {

                    // Only the Finished event is sent here; the handoff to the handler comes from
                    // onPlayerFinished.
                    sendAdEvent(AdEventType.AD_EVENT_TYPE_Finished.getCode(), 0f);

                }

                @Override
                public void onPlayerSkip(int position) {

                    Logger.logDebug("ContentValues", "OnPlayerSkip() called");
                    // Makes sure the end card exists before message 1 is sent, then reports Skip
                    // with the position the video was skipped at.
                    ensureEndCardFragment();
                    handler.sendEmptyMessage(1);
                    sendAdEvent(AdEventType.AD_EVENT_TYPE_Skip.getCode(), position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With "default", the orientation follows appOrientation: 1 is landscape, 2 is portrait,
        // and any other value allows every sensor direction. "landscape" forces landscape, and
        // every other string forces portrait.
        if (orientation.equals("default")) {

            switch (appOrientation) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }

        } else if (orientation.equals("landscape")) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Container ids must be set before the replace calls below, because fragments are placed
        // by container id.
        mainLayout.getChildAt(0).setId(ResizedVideoADActivity.nextViewId());
        mainLayout.getChildAt(1).setId(ResizedVideoADActivity.nextViewId());

        ensureEndCardFragment();
        // The end card goes into the lower container (child 0) and the video into the upper one
        // (child 1), so the video covers the end card while it plays.
        ft.replace(mainLayout.getChildAt(0).getId(), endCardFragment);

        if (interstitial) {
            // For interstitials the end card stays hidden until switchFragment3 shows it.
            ft.hide(endCardFragment);
        }

        ft.replace(mainLayout.getChildAt(1).getId(), videoFragment);

        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    final void ensureEndCardFragment() {
        // Built lazily and only once, so onCreate and the error and skip callbacks all share one
        // instance. It needs endCardFile and the action fields that onCreate has already read.
        if (endCardFragment == null) {
            endCardFragment = ADFragment
                    .newInstance(this.endCardFile.getAbsolutePath(), this.iecOrientationType, this.actionType, this.actionUrl, supportShare);
        }
    }

    /**
     * synchronized together with the fragmentSwitching flag makes the body run only on the first
     * call.
     */
    synchronized final void switchFragment3() {
        if (!fragmentSwitching) {
            fragmentSwitching = true;
            Logger.logDebug("ContentValues", "switchFragment() called with: fragment = [" + endCardFragment + "]");
            FragmentTransaction ft = this.getFragmentManager().beginTransaction();

            if (endCardFragment == null) {
                closeAd("");
            }

            if (interstitial) {
                // Reveals the end card that onCreate hid for interstitials.
                ft.show(endCardFragment);
            }


            ((ADFragment) endCardFragment).setListener(new PlayerCallback() {
                @Override
                public void onReady() {
                    onAdAction("");
                }

                @Override
                public void onReadyWithUrl(String url) {
                    reportAdAction(url);
                }

                @Override
                public void onFinish() {
                    onVideoAction();
                }

                @Override
                public void onFinishWithUrl(String url) {
                    shareToWeChat(url);
                }


                @Override
                public void onError() {
                    closeAd("");
                }

                @Override
                public void onClose() {
                    onEndCardAction();
                }

                @Override
                public void onReplay() {
                    onEndCardClosed();
                }
            });

            // The video fragment is removed only if it is still attached, but the reference is
            // cleared in either case.
            if (this.videoFragment != null && this.videoFragment.isAdded()) {
                ft.remove(videoFragment);
            }
            this.videoFragment = null;
            ft.commitAllowingStateLoss();
            ((ADFragment) endCardFragment).startActionDelayed();
        }
    }

    final void shareToWeChat(String params) {
        Logger.logInfo(who, "WXShare");
        // A null argument skips sharing and sends no Share event.
        if (params == null) {
            return;
        }
        // The share JSON names its thumbnail by bare file name, and this rewrites it to a path
        // beside the end card file. For example, end card /a/b/index.html with thumbImage t.png
        // becomes /a/b/t.png. An empty name is left as it is.
        Map jsData = Utils.parseShareParams(params);
        String thumbImgName = (String) jsData.get("thumbImage");
        if (thumbImgName.length() > 0) {
            String endCardPath = endCardFile.getParent();
            String thumbImgPath = endCardPath + File.separator + thumbImgName;
            jsData.put("thumbImage", thumbImgPath);

        }

        // The Share event is reported before the data is passed on.
        sendAdEvent(AdEventType.AD_EVENT_TYPE_Share.getCode(), 0f);
        sendShareData(jsData);
    }

    final void onVideoAction() {

        // Same steps as onEndCardAction and onAdAction: report Action, then close when autoClose
        // is set.
        sendAdEvent(AdEventType.AD_EVENT_TYPE_Action.getCode(), 0f);

        if (autoClose) {
            closeAd("");
        }
    }

    final void onEndCardAction() {

        sendAdEvent(AdEventType.AD_EVENT_TYPE_Action.getCode(), 0f);

        if (autoClose) {
            closeAd("");
        }
    }

    private void finishAd() {
        // Zero animation resources make the activity leave without a transition.
        this.overridePendingTransition(0, 0);
        Logger.logInfo(who, "%s: unbindService.", this.toString());
        this.finish();
    }

    final void onEndCardClosed() {
        Dorrarex.sharedInstance().uploadTrackData();

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            if (fragment instanceof ADFragment) {
                // If the ADFragment does not implement BooleanCallback, the cast throws, the
                // exception is printed, and adFragmentController stays null.
                this.adFragmentController = (BooleanCallback) fragment;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause ends the SDK session, and the flag records this so onResume can start it
        // again.
        paused = true;
        Dorrarex.sharedInstance().onSessionEnd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after creation finds paused false and does not call the SDK, so a
        // resume is reported only after a real pause.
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
}
