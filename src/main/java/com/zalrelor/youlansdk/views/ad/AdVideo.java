/*
 * Video ad view that requests a creative from AdManager with size and duration bounds, downloads
 * the file and plays it in an AdVideoView. An ad badge sits bottom-left and a logo bottom-right.
 * AdManager answers through onSuccess or onFailed, and the player then calls back through
 * onPlayStarted, onProgress, onCompletion and onError. These become event reports and listener
 * calls. requestAd clears the quartile flags and the closed flag, so each quartile and closed()
 * are reported once per request.
 */
package com.zalrelor.youlansdk.views.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrelor.youlansdk.AdManager;
import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.entity.Creative;
import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.listeners.AdVideoListener;
import com.zalrelor.youlansdk.utils.ClickHandler;
import com.zalrelor.youlansdk.utils.DownloadResult;
import com.zalrelor.youlansdk.utils.Downloader;
import com.zalrelor.youlansdk.utils.EventReporter;
import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.ResourceHelper;
import com.zalrelor.youlansdk.utils.Utils;
import com.zalrelor.youlansdk.views.base.AdVideoView.AdMediaPlayerListener;
import com.zalrelor.youlansdk.views.base.AdVideoView;

public class AdVideo extends RelativeLayout implements AdRequestCallback, AdMediaPlayerListener {

    public AdVideo(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdVideo(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        player = new AdVideoView(context);
        // The player's sound and close buttons are hidden, its progress shown, and this view
        // receives its playback callbacks.
        player.setShowSoundButton(false);
        player.setShowCloseButton(false);
        player.setShowProgress(true);
        player.setAdMediaPlayerListener(this);
        // A tap on the player notifies the listener, reports code 11 and hands the click to
        // ClickHandler; exceptions are logged, not rethrown.
        player.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClick();
                    }

                    EventReporter.getInstance().report(response, 11);
                    ClickHandler.handleClick(context, response, 11, listener);
                } catch (Exception ex) {
                    Logger.error(AdVideo.class, ex);
                }
            }
        });
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        player.setLayoutParams(ivParams);
        addView(player);

        Drawable dr = this.getResources().getDrawable(ResourceHelper.getDrawableId(getContext(), "ylsdk_ad"));
        adIcon = new ImageView(this.context);
        adIcon.setImageDrawable(dr);
        int adIconW = Utils.dip2px(getContext(), 30.0f);
        // Badge height keeps the drawable's aspect ratio at a 30dp width; e.g. 90px for a 60x20
        // drawable gives 90 / 60 * 20 = 30.
        int adIconH = (int) Math.round(1.0 * adIconW / dr.getIntrinsicWidth() * dr.getIntrinsicHeight());
        // 15px more is added to the height, so the example gives 45.
        adIconH += 15;
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(adIconW, adIconH);
        par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        par.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (Build.VERSION.SDK_INT > 16) {
            par.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        adIcon.setLayoutParams(par);
        addView(adIcon);

        Drawable dr2 = this.getResources().getDrawable(ResourceHelper.getDrawableId(getContext(), "ylsdk_logo"));
        int logoW = Utils.dip2px(getContext(), 60.0f);
        int logoH = (int) Math.round(1.0 * logoW / dr2.getIntrinsicWidth() * dr2.getIntrinsicHeight());
        // The logo height gets the same extra 15px.
        logoH += 15;
        logoView = new ImageView(this.context);
        logoView.setImageDrawable(dr2);
        RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(logoW, logoH);
        par2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        par2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT > 16) {
            par2.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        logoView.setLayoutParams(par2);
        addView(logoView);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            this.setAdSpaceId(attrs.getAttributeValue(null, "adspace_id"));
            this.context = context;
        }
    }

    /**
     * Passes requestWidth and requestHeight as they are, even 0, together with minDuration and
     * maxDuration (15 and 60 by default).
     */
    private void requestAd() {
        reported75 = false;
        reported50 = false;
        reported25 = false;
        closed = false;
        AdManager.requestAd(this.context, adSpaceId, requestWidth, requestHeight, minDuration, maxDuration, this);
    }

    /**
     * Calls listener.closed() once, until requestAd clears the flag.
     */
    private void markClosed() {
        if (!closed) {
            closed = true;
            if (listener != null) {
                listener.closed();
            }
        }
    }

    /**
     * Reports code 20 on every call, because closed is not checked here; markClosed still limits
     * closed() to one call.
     */
    public void closeAd() {
        EventReporter.getInstance().report(response, 20);
        markClosed();
        Utils.closeSelf(this);
    }

    @Override
    public void onCompletion() {
        EventReporter.getInstance().report(response, 23);
        if (listener != null) {
            listener.finished();
        }
    }

    /**
     * Only drops the player's drawing cache; playback is not stopped here.
     */
    public void onDestroy() {
        player.destroyDrawingCache();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        markClosed();
        player.destroyDrawingCache();
    }

    @Override
    public void onError(int what, String error_info) {
        if (listener != null) {
            listener.failed(error_info);
        }
    }

    @Override
    public void onFailed(String error_info) {
        if (listener != null) {
            listener.failed(error_info);
        }
    }

    public void onPause() {
        player.pause();
    }

    @Override
    public void onPlayStarted(int duration) {
        EventReporter.getInstance().report(response, 22);
        if (listener != null) {
            listener.onPlayStarted(duration);
        }
    }

    @Override
    public void onProgress(int percentage) {
        // Every quartile reached is checked in order, so a jump straight past 50 still reports
        // the 25 and 50 events before 75.
        if (percentage >= 25) {
            // Each flag stops a repeat report of the same quartile within one request.
            if (!reported25) {
                reported25 = true;
                EventReporter.getInstance().report(response, 29);
            }
        }
        if (percentage >= 50) {
            if (!reported50) {
                reported50 = true;
                EventReporter.getInstance().report(response, 30);
            }
        }
        if (percentage >= 75) {
            if (!reported75) {
                reported75 = true;
                EventReporter.getInstance().report(response, 31);
            }
        }
    }

    public void onResume() {
        player.resume();
    }

    @Override
    public void onSuccess(final AdResponse response) {
        this.response = response;
        if (response == null) {
            this.onFailed("no response was found");
        } else {
            Creative creative = response.getCreative();
            if (creative != null) {
                Downloader.download(creative.url, new ActionCallback<DownloadResult>() {
                    @Override
                    public void action(DownloadResult result, int state, Exception error) {
                        // Any non-null result with state 1 counts as success. onAdReady fires
                        // before loadVideo, and code 2 is reported once loadVideo returns.
                        if (result != null && state == 1) {
                            try {
                                if (listener != null) {
                                    listener.onAdReady();
                                }
                                player.loadVideo(result.getPath());
                                EventReporter.getInstance().report(AdVideo.this.response, 2);
                            } catch (Exception ex) {
                                onFailed("failed get material");
                            } finally {
                                // The result is closed after loadVideo, whether or not it threw.
                                result.close();
                            }
                        } else {
                            onFailed("failed to download creative");
                        }
                    }
                });
            } else {
                this.onFailed("failed get material");
            }
        }
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setListener(AdVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Minimum duration sent with the next request; 15 by default.
     */
    public void setMnd(int mnd) {
        this.minDuration = mnd;
    }

    /**
     * Maximum duration sent with the next request; 60 by default.
     */
    public void setMxd(int mxd) {
        this.maxDuration = mxd;
    }

    /**
     * Passed to AdManager unchanged; both are 0 by default.
     */
    public void setSize(int width, int height) {
        this.requestWidth = width;
        this.requestHeight = height;
    }

    public void start() {
        // Below API 14 nothing is requested and no callback fires.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            requestAd();
        }
    }

    public void start(String adspaceId) {
        setAdSpaceId(adspaceId);
        start();
    }

    public void start(String adspaceId, AdVideoListener listener) {
        setListener(listener);
        start(adspaceId);
    }

    AdVideoView player;
    private String adSpaceId;
    AdVideoListener listener;
    private int requestWidth = 0;
    private int requestHeight = 0;
    private int minDuration = 15;
    private int maxDuration = 60;
    /**
     * Quartile flags for onProgress; requestAd clears them.
     */
    private boolean reported25 = false;
    private boolean reported50 = false;
    private boolean reported75 = false;
    private ImageView adIcon;
    private ImageView logoView;
    AdResponse response;

    private boolean closed = false;
    Context context;
}
