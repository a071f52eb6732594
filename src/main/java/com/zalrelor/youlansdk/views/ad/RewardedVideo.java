/*
 * Loads and shows a full-screen rewarded video ad, then an optional landing page. start sends a
 * request through AdManager with this object as the callback. onSuccess downloads the creative
 * and, when that works, marks the ad ready and tells the listener. showAd opens a dialog holding
 * the prebuilt container; when the dialog shows, the creative is downloaded again and its path
 * goes to the video view, whose player callbacks drive progress and completion tracking. On
 * completion the play dialog closes and, if the response has a landing URL, a second dialog shows
 * it in a web view with replay and close buttons. The shared flags adReady, replaying and the
 * quartile flags are reset by each request.
 */
package com.zalrelor.youlansdk.views.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrelor.youlansdk.AdManager;
import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.entity.Creative;
import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.listeners.AdWebViewListener;
import com.zalrelor.youlansdk.listeners.RewardedVideoListener;
import com.zalrelor.youlansdk.utils.DownloadResult;
import com.zalrelor.youlansdk.utils.Downloader;
import com.zalrelor.youlansdk.utils.EventReporter;
import com.zalrelor.youlansdk.utils.ResourceHelper;
import com.zalrelor.youlansdk.utils.Utils;
import com.zalrelor.youlansdk.views.base.AdVideoView;
import com.zalrelor.youlansdk.views.base.FullScreenDialog;
import com.zalrelor.youlansdk.views.base.AdWebView;

/**
 * Serves as its own request callback and media-player listener. The static nested listeners below
 * hold an explicit reference to it and read or write its package-private fields.
 */
public class RewardedVideo implements AdRequestCallback, AdVideoView.AdMediaPlayerListener {

    private Context context;
    private String adSpaceId;
    /**
     * Size and duration limits default to 0 and are passed unchanged to AdManager.requestAd, so
     * their setters only affect the next start.
     */
    private int width = 0;
    private int height = 0;
    private int minDuration = 0;
    private int maxDuration = 0;

    // tracking the play progress
    private boolean quarterReported = false;
    private boolean halfReported = false;
    private boolean threeQuarterReported = false;

    /**
     * Set by the replay button or the web view's replay callback, and cleared only by requestAd;
     * while true, trackEvent reports nothing and never calls wasSuccessfulView.
     */
    boolean replaying = false;

    // flag which indicates if an ad is ready
    boolean adReady = false;

    /**
     * Latest response given to onSuccess, possibly null; read by showAd, the play dialog's show
     * listener, trackEvent and onCompletion.
     */
    AdResponse adResponse;
    RewardedVideoListener listener;

    /**
     * A new dialog is created on each successful showAd call, so this field holds only the most
     * recent one.
     */
    private FullScreenDialog dialog;
    /**
     * Built once in the constructor and reused as the content of every play dialog, including
     * replays.
     */
    private RelativeLayout container;
    AdVideoView videoView;
    private ImageView adBadge;
    private ImageView logoView;

    /**
     * Builds the whole play layout up front, so videoView is non-null for onResume, onPause and
     * onDestroy.
     */
    public RewardedVideo(Context context) {
        this.context = context;
        buildLayout(context);
    }

    /**
     * Forwards the host's lifecycle to the video view; call these from the host's matching
     * callbacks.
     */
    public void onResume() {
        videoView.resume();
    }

    public void onPause() {
        videoView.pause();
    }

    /**
     * Pauses playback first, then dismisses the play dialog only if it is showing.
     */
    public void onDestroy() {
        videoView.pause();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        videoView.destroyDrawingCache();
    }

    /**
     * On platform levels below 14 nothing is requested and no listener callback follows.
     */
    public void start() {
        if (Build.VERSION.SDK_INT >= 14) {
            requestAd();
        }
    }

    public void start(String adSpaceId) {
        this.setAdSpaceId(adSpaceId);
        this.start();
    }

    /**
     * The listener is set before the request is sent, so readiness and failure callbacks reach it.
     */
    public void start(String adSpaceId, RewardedVideoListener listener) {
        this.setListener(listener);
        this.start(adSpaceId);
    }

    private void requestAd() {
        // Resets readiness, replay and quartile flags so a new request cannot reuse state or skip
        // progress events from the last ad.
        adReady = false;
        replaying = false;
        threeQuarterReported = false;
        halfReported = false;
        quarterReported = false;

        // The outcome comes back to this object through onSuccess or onFailed.
        AdManager.requestAd(context, adSpaceId, width, height, minDuration, maxDuration, this);
    }

    /**
     * Becomes true only after ReadyDownloadCallback sees a successful download, and goes false
     * again at the start of each request.
     */
    public boolean hasAd() {
        return adReady;
    }

    public void setAdSpaceId(String adSpaceID) {
        this.adSpaceId = adSpaceID;
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Stored as the minimum duration and sent with the next request only.
     */
    public void setMnd(int mnd) {
        this.minDuration = mnd;
    }

    public void setMxd(int mxd) {
        this.maxDuration = mxd;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reports an event to EventReporter and, when the code matches the creative's trackType, also
     * calls wasSuccessfulView. For example, if trackType is 30, the success callback fires the
     * first time progress reaches 50. Both steps are skipped while replaying.
     */
    void trackEvent(int eventType) {
        // do not track the replayed view
        if (!this.replaying) {
            EventReporter.getInstance().report(adResponse, eventType);

            // successful view
            if (adResponse != null) {
                Creative creative = adResponse.getCreative();
                if (creative != null && creative.trackType == eventType) {
                    if (listener != null) {
                        listener.wasSuccessfulView();
                    }
                }
            }
        }
    }

    public void showAd() {
        // All three conditions must hold; otherwise the listener gets failed("no ad is ready").
        if (this.context != null && this.adResponse != null && this.adReady) {
            // A second call while the play dialog is visible returns with no callback.
            if (this.dialog != null && this.dialog.isShowing()) {
                return;
            }

            this.dialog = new FullScreenDialog(this.context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            this.dialog.setContentView(container, params);
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // The video source is not set here; PlayDialogShowListener loads it only once the
            // dialog is on screen.
            this.dialog.setOnShowListener(new PlayDialogShowListener(this));
            this.dialog.show();
        } else {
            onFailed("no ad is ready");
        }
    }

    /**
     * Stacks the full-size video view, a top-right badge and a bottom-right logo in one
     * RelativeLayout.
     */
    private void buildLayout(Context context) {
        this.container = new RelativeLayout(context);

        // video view
        this.videoView = new AdVideoView(this.context);
        this.videoView.setShowSoundButton(true);
        this.videoView.setShowCloseButton(false);
        this.videoView.setShowProgress(true);
        this.videoView.setAdMediaPlayerListener(this);

        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.videoView.setLayoutParams(videoParams);
        this.container.addView(this.videoView);

        // ad badge
        Drawable badgeImg = context.getResources().getDrawable(ResourceHelper.getResourceId(context, "ylsdk_ad"));
        int badgeWidth = Utils.dip2px(context, 30);
        // Scales the badge height to keep the drawable's aspect ratio: with a 90 px width and a 60
        // by 20 drawable, height is round(90 / 60 * 20) = 30.
        int badgeHeight = (int) Math.round(badgeWidth * 1.0 / badgeImg.getIntrinsicWidth() * badgeImg.getIntrinsicHeight());
        this.adBadge = new ImageView(this.context);
        this.adBadge.setImageDrawable(badgeImg);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                badgeWidth, badgeHeight);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.adBadge.setLayoutParams(badgeParams);
        this.container.addView(this.adBadge);

        // logo view
        Drawable logoImg = context.getResources().getDrawable(ResourceHelper.getResourceId(context, "ylsdk_logo"));
        int logoWidth = Utils.dip2px(context, 60);
        int logoHeight = (int) Math.round(logoWidth * 1.0 / logoImg.getIntrinsicWidth() * logoImg.getIntrinsicHeight());
        this.logoView = new ImageView(this.context);
        this.logoView.setImageDrawable(logoImg);
        // The logo box gets 15 extra pixels of height beyond its scaled value.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight + 15);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // ALIGN_PARENT_END is only added on platform level 17 and above, next to the
        // ALIGN_PARENT_RIGHT rule.
        if (Build.VERSION.SDK_INT > 16) {
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        this.logoView.setLayoutParams(logoParams);
        this.container.addView(this.logoView);
    }

    /**
     * Builds a fresh dialog with a web view and replay and close buttons on every call; nothing
     * happens without a context.
     */
    public void showLanding(String url) {
        if (this.context != null) {
            final FullScreenDialog landingDialog = new FullScreenDialog(this.context);

            final AdWebView landingView = new AdWebView(this.context);

            RelativeLayout landingContainer = new RelativeLayout(this.context);
            landingContainer.addView(landingView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // replay button
            final ImageView replayView = new ImageView(this.context);
            replayView.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getResourceId(this.context, "ylsdk_reward_replay")));
            RelativeLayout.LayoutParams replayViewParams = new RelativeLayout.LayoutParams(
                    Utils.dip2px(this.context, 25), Utils.dip2px(this.context, 25));
            replayViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            replayViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Margins are raw pixels, unlike the button sizes, which go through dip2px.
            replayViewParams.setMargins(15, 15, 15, 15);
            landingContainer.addView(replayView, replayViewParams);
            replayView.setOnClickListener(new ReplayClickListener(this, landingDialog));

            // close button
            final ImageView closeView = new ImageView(this.context);
            closeView.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getResourceId(this.context, "ylsdk_reward_close")));
            RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                    Utils.dip2px(this.context, 25), Utils.dip2px(this.context, 25));
            closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeViewParams.setMargins(15, 15, 15, 15);
            landingContainer.addView(closeView, closeViewParams);
            closeView.setOnClickListener(new CloseClickListener(this, landingDialog));

            // ad webview listener
            landingView.setListener(new LandingWebViewListener(this, landingDialog, closeView, replayView));

            landingDialog.setCancelable(false);
            landingDialog.setCanceledOnTouchOutside(false);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            landingDialog.setContentView(landingContainer, params);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The URL is loaded only after the dialog is shown.
            landingDialog.setOnShowListener(new LandingShowListener(this, landingView, url));

            // Every way of dismissing the dialog, including replay and close, resets the web view.
            landingDialog.setOnDismissListener(new LandingDismissListener(this, landingView));

            landingDialog.setOnKeyListener(new LandingKeyListener(this, landingView));

            landingDialog.show();
        }
    }

    // ------------------------------------------
    // AdRequestCallback
    // ------------------------------------------
    @Override
    public void onSuccess(AdResponse response) {
        // Stored before the null check, so a null response also replaces any earlier one.
        this.adResponse = response;

        if (this.adResponse == null) {
            onFailed("no response was found");
        } else {
            Creative creative = this.adResponse.getCreative();
            if (creative != null) {
                // This download only decides readiness; showing the ad downloads from the same URL
                // again to get the playable path.
                Downloader.download(creative.url, new ReadyDownloadCallback(this));
            } else {
                onFailed("no creative was found");
            }
        }
    }

    /**
     * Shared failure path for request, download and showAd errors; without a listener, failures
     * are dropped.
     */
    @Override
    public void onFailed(String s) {
        if (listener != null) {
            listener.failed(s);
        }
    }

    // ------------------------------------------
    // AdMediaPlayerListener
    // ------------------------------------------
    @Override
    public void onPlayStarted(int duration) {
        // track
        trackEvent(22);

        // The start event is tracked before the listener hears about it.
        if (listener != null) {
            listener.onPlayStarted(duration);
        }
    }

    /**
     * Progress is taken as a percentage. Every band reached is checked per call, so a jump from
     * below 25 to 80 reports the 25%, 50% and 75% events.
     */
    @Override
    public void onProgress(int progress) {
        // track events
        if (progress >= 25) {
            // Each flag lets its event fire once per request, although progress arrives many times
            // during playback.
            if (!this.quarterReported) {
                this.quarterReported = true;
                trackEvent(29);
            }
        }
        if (progress >= 50) {
            if (!this.halfReported) {
                this.halfReported = true;
                trackEvent(30);
            }
        }
        if (progress >= 75) {
            if (!this.threeQuarterReported) {
                this.threeQuarterReported = true;
                trackEvent(31);
            }
        }
    }

    /**
     * The finished and closed callbacks go out before the play dialog is dismissed and any landing
     * page opens. During a replay these callbacks still fire, since only trackEvent checks the
     * replaying flag.
     */
    @Override
    public void onCompletion() {
        // track
        trackEvent(23);

        // notify finished once video finished
        if (listener != null) {
            listener.finished();
        }

        // notify close
        if (listener != null) {
            listener.closed();
        }

        // try to dismiss the play dialog
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // open the landing page if has a valid url
        if (this.adResponse != null) {
            final String url = this.adResponse.getLandingUrl();
            // A null or empty landing URL skips the landing page, so the flow ends with the play
            // dialog dismissed.
            if (!Utils.isNullOrEmpty(url)) {
                showLanding(url);
            }
        }
    }

    /**
     * The what code is not used; only the message reaches the listener, and the play dialog is
     * dismissed only if showing.
     */
    @Override
    public void onError(int what, String message) {
        // notify fail events
        if (listener != null) {
            listener.failed(message);
        }

        // dismiss dialog
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Handles the readiness download started by onSuccess.
     */
    static class ReadyDownloadCallback implements ActionCallback<DownloadResult> {
        final RewardedVideo video;

        ReadyDownloadCallback(RewardedVideo video) {
            this.video = video;
        }

        @Override
        public void action(DownloadResult result, int i, Exception e) {
            // Only a non-null result with status 1 counts as success; any other status or a null
            // result reports "failed to download creative".
            if (result != null && i == 1) {
                try {
                    video.adReady = true;
                    if (video.listener != null) {
                        video.listener.onAdReady();
                    }
                } catch (Exception ignored) {
                    video.onFailed("failed get material");
                } finally {
                    // The result is released whether or not the listener call throws.
                    result.release();
                }
            } else {
                video.onFailed("failed to download creative");
            }
        }
    }

    /**
     * Starts the playback download once the play dialog is visible, failing through onFailed if
     * the response or creative is missing.
     */
    static class PlayDialogShowListener implements DialogInterface.OnShowListener {

        final RewardedVideo video;

        PlayDialogShowListener(RewardedVideo video) {
            this.video = video;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (video.adResponse != null) {
                Creative creative = video.adResponse.getCreative();
                if (creative != null) {
                    // Passes this listener to the callback, which reaches the RewardedVideo
                    // through owner.video.
                    Downloader.download(creative.url, new PlayDownloadCallback(this));
                } else {
                    video.onFailed("failed to get creative");
                }
            } else {
                video.onFailed("failed to get response");
            }
        }
    }

    /**
     * Hands the downloaded file path to the video view.
     */
    static class PlayDownloadCallback implements ActionCallback<DownloadResult> {
        final PlayDialogShowListener owner;

        PlayDownloadCallback(PlayDialogShowListener owner) {
            this.owner = owner;
        }

        @Override
        public void action(DownloadResult result, int i, Exception e) {
            if (result != null && i == 1) {
                try {
                    // The event after setVideoPath is only reported if setting the path does not
                    // throw; a throw goes to the failure path instead.
                    owner.video.videoView.setVideoPath(result.getPath());
                    owner.video.trackEvent(2);
                } catch (Exception ignored) {
                    owner.video.onFailed("failed get material");
                } finally {
                    result.release();
                }
            } else {
                owner.video.onFailed("failed to download creative");
            }
        }
    }

    /**
     * Replay button in the landing dialog.
     */
    static class ReplayClickListener implements View.OnClickListener {
        final RewardedVideo video;
        final FullScreenDialog dialog;

        ReplayClickListener(RewardedVideo video, FullScreenDialog dialog) {
            this.video = video;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // mark the flag, so no tracking events
            this.video.replaying = true;

            // dismiss dialog
            if (this.dialog != null) {
                // Dismissing first resets the web view through LandingDismissListener; showAd then
                // passes its check because adReady and adResponse still hold from the last
                // request.
                this.dialog.dismiss();
            }

            // show video ad again
            this.video.showAd();
        }
    }

    /**
     * Close button in the landing dialog; it ends the flow and tells the listener the browser
     * closed.
     */
    static class CloseClickListener implements View.OnClickListener {
        final RewardedVideo video;
        final FullScreenDialog dialog;

        CloseClickListener(RewardedVideo video, FullScreenDialog dialog) {
            this.video = video;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // dismiss dialog
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            // notify browser closed event
            if (this.video.listener != null) {
                this.video.listener.browserClosed();
            }
        }
    }

    /**
     * Lets the web view control the landing dialog's buttons and lifecycle.
     */
    static class LandingWebViewListener implements AdWebViewListener {
        final RewardedVideo video;
        final ImageView closeView;
        final ImageView replayView;
        final FullScreenDialog dialog;

        LandingWebViewListener(RewardedVideo video, FullScreenDialog dialog, ImageView closeView, ImageView replayView) {
            this.video = video;
            this.dialog = dialog;
            this.closeView = closeView;
            this.replayView = replayView;
        }

        @Override
        public void hideClose() {
            if (this.closeView != null) {
                // INVISIBLE keeps the button's space in the layout while hiding it.
                this.closeView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void hideReplay() {
            if (this.replayView != null) {
                this.replayView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Same effect as the close button: dismiss, then browserClosed.
         */
        @Override
        public void close() {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            if (this.video.listener != null) {
                this.video.listener.browserClosed();
            }
        }

        /**
         * Same steps as ReplayClickListener, triggered from the web view.
         */
        @Override
        public void replay() {
            // mark the flag, so no tracking events
            this.video.replaying = true;

            // dismiss dialog
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            // show video ad again
            this.video.showAd();
        }
    }

    /**
     * Loads the landing URL once the dialog is shown.
     */
    static class LandingShowListener implements DialogInterface.OnShowListener {
        final RewardedVideo video;
        final AdWebView landingView;
        final String url;

        LandingShowListener(RewardedVideo video, AdWebView landingView, String url) {
            this.video = video;
            this.landingView = landingView;
            this.url = url;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Focus is requested before loading the URL.
            this.landingView.requestFocus();
            this.landingView.loadUrl(this.url);
        }
    }

    /**
     * Resets the web view on any dismissal of the landing dialog.
     */
    static class LandingDismissListener implements DialogInterface.OnDismissListener {
        final RewardedVideo video;
        final AdWebView landingView;

        LandingDismissListener(RewardedVideo video, AdWebView landingView) {
            this.video = video;
            this.landingView = landingView;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            this.landingView.reset();
        }
    }

    /**
     * Maps the back key to web history navigation inside the landing dialog.
     */
    static class LandingKeyListener implements DialogInterface.OnKeyListener {
        final RewardedVideo video;
        final AdWebView landingView;

        LandingKeyListener(RewardedVideo video, AdWebView landingView) {
            this.video = video;
            this.landingView = landingView;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            int action = keyEvent.getAction();
            // Acts only on key release, so the matching press is consumed without effect.
            if (i == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
                if (this.landingView.canGoBack()) {
                    this.landingView.goBack();
                } else {
                    // With no history left, back closes the dialog and tells the listener.
                    dialogInterface.dismiss();
                    if (this.video.listener != null) {
                        this.video.listener.browserClosed();
                    }
                }
            }
            // Returning true consumes every key event the dialog receives, not only back.
            return true;
        }
    }
}
