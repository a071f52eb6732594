/*
 * Requests an ad for an ad space through AdManager and takes the result through onSuccess and
 * onFailed. It shows a decoded static image in an ImageView, or a GIF or HTML5 creative in a
 * WebView, with close and logo images placed along the bottom edge of the ad rectangle. start()
 * sets the started flag and makes the first request. After each display or failure a countdown of
 * refreshInterval seconds is restarted, and when it ends it requests again while started and the
 * window is visible. Window visibility drives onPause and onResume, which cancel and restart the
 * timer. Detaching or closeAd stops everything and notifies the listener once per request.
 */
package com.zalrelor.youlansdk.views.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrelor.youlansdk.AdManager;
import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.entity.Creative;
import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.listeners.AdBannerListener;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.utils.AdCountDownTimer;
import com.zalrelor.youlansdk.utils.ClickHandler;
import com.zalrelor.youlansdk.utils.Downloader;
import com.zalrelor.youlansdk.utils.DownloadResult;
import com.zalrelor.youlansdk.utils.EventReporter;
import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.ResourceHelper;
import com.zalrelor.youlansdk.utils.Utils;
import com.zalrelor.youlansdk.utils.tracking.ImpressionTracker;

import java.io.IOException;

public class AdBanner extends RelativeLayout implements AdRequestCallback {
    /**
     * Set by setAdSpaceId, start(String) or the adspace_id XML attribute, and passed to AdManager
     * on each request.
     */
    private String adSpaceId;
    AdBannerListener listener;
    /**
     * the refresh interval ,seconds
     */
    int refreshInterval = 30;
    /**
     * At most one timer is kept live: startRefreshTimer cancels the previous one, and stop and
     * onPause set this back to null.
     */
    AdCountDownTimer refreshTimer;
    private ImageView closeButton;
    private ImageView logoView;
    Context context;
    /**
     * The last response that passed validation; onFailed clears it. onLayout falls back to its
     * creative size and click reporting passes it along.
     */
    AdResponse adResponse;

    ImageView adImageView;
    WebView webView;

    /**
     * initViews runs from the constructors while this and adHeight are still 0, so it adds the ad
     * views with MATCH_PARENT; later setSize calls only change what is sent with the request.
     */
    private int adWidth = 0;
    /**
     * 0: fill parent
     */
    private int adHeight = 0;

    /**
     * Gates refresh: the timer's onFinish requests or re-arms only while this is true, and start()
     * does nothing while it is already true.
     */
    boolean started = false;

    /**
     * Makes listener.closed() fire at most once per request; requestAd resets it.
     */
    private boolean closed = false;
    /**
     * Makes onPause and onResume idempotent, since window visibility callbacks can repeat the same
     * state.
     */
    private boolean paused = false;

    public AdBanner(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * stop() runs on every call, even when already closed, so the timer is cancelled whatever the
     * order of closeAd and detach.
     */
    private void markClosed() {
        stop();
        if (!this.closed) {
            closed = true;
            if (this.listener != null) {
                this.listener.closed();
            }
        }
    }

    /**
     * @param width  advertisement's width
     * @param height advertisement's height
     */
    private void layoutAdViews(int width, int height) {
        // Zero width guards the division below; with a zero size the close and logo views stay
        // invisible.
        if (width * height == 0) {
            //checking for empty width and height
            return;
        }
        // Before the first measure pass (for example when a download finishes early) these are 0.
        int our_width = getMeasuredWidth();
        int our_height = getMeasuredHeight();

        if (our_width == 0) {
            our_width = Utils.getWindowWidth(this.context);
        }
        if (our_height == 0) {
            // Keeps the ad's aspect ratio: window 1080 with a 640x100 ad gives 1080*100/640 = 168
            // (integer division).
            our_height = our_width * height / width;
        }
        Rect rect = Utils.calcuAdViewRect(
                our_width, our_height,
                width, height);
        // right and bottom are added to left and top below, so they act as the ad's width and
        // height; round((our_height - bottom)/2.0) is the vertical inset, and our_height minus it
        // is the ad's bottom edge. With 168 and 150: inset 9, bottom edge 159, close top 159 minus
        // its height.
        if (rect != null) {
           // 调整close和logo

            closeButton.layout(rect.left, our_height-(int) Math.round((our_height - rect.bottom) / 2.0)- closeButton.getMeasuredHeight(),
                    rect.left + closeButton.getMeasuredWidth(), our_height-(int) Math.round((our_height - rect.bottom) / 2.0)-closeButton.getMeasuredHeight()+ closeButton.getMeasuredHeight());
            // The logo's right edge is inset from the view's right by rect.left, mirroring the
            // close button on the left.
            logoView.layout(our_width-rect.left-logoView.getMeasuredWidth(), our_height-(int) Math.round((our_height - rect.bottom) / 2.0)- logoView.getMeasuredHeight(),
                    our_width-rect.left-logoView.getMeasuredWidth() + logoView.getMeasuredWidth(), our_height-(int) Math.round((our_height - rect.bottom) / 2.0)-logoView.getMeasuredHeight()+ logoView.getMeasuredHeight());

            // These direct layout calls override the RelativeLayout rules until the next pass,
            // where onLayout calls this method again after super.onLayout.
            adImageView.layout(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom);
            webView.layout(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom);

        }
        // 设置显示
        closeButton.setVisibility(View.VISIBLE);
        // Reached for any nonzero size, even when no rect was returned.
        logoView.setVisibility(View.VISIBLE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Looked up with a null namespace, so the attribute is matched without a namespace
            // prefix.
            this.adSpaceId = attrs.getAttributeValue(null, "adspace_id");
            this.context = context;
        }
    }

    /**
     * Children are added as image, WebView, close, logo; later children draw on top, so close and
     * logo overlay the ad.
     */
    private void initViews() {
        //initialize the close button
        Drawable closeDrawable = getResources().getDrawable(
                ResourceHelper.getDrawableId(getContext(), "ylsdk_ad"));
        this.closeButton = new ImageView(this.context);
        this.closeButton.setVisibility(INVISIBLE);
        this.closeButton.setImageDrawable(closeDrawable);

        int close_width = Utils.dip2px(getContext(), 30);
        // Height follows the drawable's aspect at a 30dp width: a 60x40 drawable at 90px wide
        // gives 90*40/60 = 60.
        int close_height = (int) Math.round(1.0 * close_width * closeDrawable.getIntrinsicHeight() / closeDrawable.getIntrinsicWidth());

        this.logoView = new ImageView(this.context);
        this.logoView.setVisibility(INVISIBLE);
        //initialize the logo
        Drawable logoDrawable = getResources().getDrawable(
                ResourceHelper.getDrawableId(getContext(), "ylsdk_logo"));
        this.logoView.setImageDrawable(logoDrawable);
        int logo_width = Utils.dip2px(getContext(), 40);
        // Same aspect rule at a 40dp width for the logo.
        int logo_height = (int) Math.round(1.0 * logo_width / logoDrawable.getIntrinsicWidth() * logoDrawable.getIntrinsicHeight());





        // AdView's touch listener

        OnTouchListener touchListener = new OnTouchListener() {

            // Non-UP events return true so this listener keeps receiving the gesture up to
            // ACTION_UP. An UP inside the view's local bounds reports a click and returns false.
            // An UP outside is consumed with no click. Exceptions from reporting or click handling
            // are logged and swallowed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //listen mouse up action
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (event.getX() > 0 && event.getY() > 0 && event.getX() < v.getRight() - v.getLeft() && event.getY() < v.getBottom() - v.getTop()) {
                            if (listener != null) {
                                listener.onClick();
                            }
                            // 11: click event
                            EventReporter.getInstance().report(adResponse, 11);
                            // The listener is handed over as well, so ClickHandler can report back
                            // through it.
                            ClickHandler.handleClick(context, adResponse, 11, listener);
                        } else {
                            // released outside the view
                            return true;
                        }
                    } catch (Exception e) {
                        Logger.logError(AdBanner.class, e);
                    }
                    return false;
                }
                return true;
            }
        };

        // ImageView for ad
        this.adImageView = new ImageView(this.context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A generated id is needed because the close and logo rules below refer to this view by
        // id.
        adImageView.setId(Utils.generateViewId());

        adImageView.setOnTouchListener(touchListener);

        //add the ad image view to this layout
        if (adHeight != 0) {
            this.addView(this.adImageView, new ViewGroup.LayoutParams(adWidth, adHeight));
        } else {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            this.addView(this.adImageView, layoutParams);
        }

        //  WebView (for rich media)
        this.webView = new WebView(this.context);
        // Together with the wide viewport and overview settings below, this lets pages start
        // scaled down rather than at 100%.
        this.webView.setInitialScale(1);

        this.webView.setOnTouchListener(touchListener);
        // Transparent background, so the areas around a letterboxed creative show what lies
        // behind.
        this.webView.setBackgroundColor(0);

        //set the WebView's configurations
        WebSettings webSettings = this.webView.getSettings();
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the guard; turning it off
        // lets creative media play without a tap.
        if (Build.VERSION.SDK_INT > 16) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (adHeight != 0) {
            this.addView(this.webView, new ViewGroup.LayoutParams(adWidth, adHeight));
        } else {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            this.addView(this.webView, layoutParams);
        }

        //define the layout parameters of close button
        LayoutParams cbLayoutParams = new LayoutParams(close_width, close_height);
        // ALIGN_START is the API 17+ form of ALIGN_LEFT; both are set so the rule holds on older
        // and newer versions. These rules pin the close button bottom-left and the logo
        // bottom-right of the ad image until layoutAdViews repositions them.
        cbLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, this.adImageView.getId());
        if (Build.VERSION.SDK_INT > 16) {
            cbLayoutParams.addRule(RelativeLayout.ALIGN_START, this.adImageView.getId());
        }
        cbLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.adImageView.getId());

        this.addView(this.closeButton, cbLayoutParams);
        LayoutParams logoLayoutParams = new LayoutParams(logo_width, logo_height);

        logoLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, this.adImageView.getId());
        if (Build.VERSION.SDK_INT > 16) {
            logoLayoutParams.addRule(RelativeLayout.ALIGN_END, this.adImageView.getId());
        }
        logoLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.adImageView.getId());

        this.addView(this.logoView, logoLayoutParams);
    }

    /**
     * The result comes back through onSuccess or onFailed on this object, which is passed as the
     * callback.
     */
    final void requestAd() {
        closed = false;
        AdManager.requestAd(this.context,
                this.adSpaceId,
                this.adWidth, this.adHeight, this);
    }

    /**
     * Timing is refreshInterval seconds in milliseconds (30 gives 30000). Ticks come every second,
     * but onTick does nothing.
     */
    final void startRefreshTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        // Set the refresh timer
        this.refreshTimer = new AdCountDownTimer(refreshInterval * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the timer fires while the window is hidden, the timer is restarted instead
                // of requesting, so refresh waits until the banner is visible again; a stopped
                // banner lets the timer lapse.
                if (started && getWindowVisibility() == VISIBLE) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    requestAd();
                } else if (started) {
                    startRefreshTimer();
                }
            }
        };
        this.refreshTimer.start();
    }


    /**
     * If the view is then detached, markClosed runs again, but the closed flag keeps
     * listener.closed() from firing twice.
     */
    public void closeAd() {
        this.markClosed();
        Utils.closeSelf(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no request is made for a view no longer in a window.
        markClosed();
    }

    /**
     * Also called for the download, decode and creative-type failures in onSuccess. Clearing
     * adResponse stops onLayout from sizing by an old creative. The timer makes failure retry
     * after the same interval as a refresh.
     */
    @Override
    public void onFailed(String message) {
        this.adResponse = null;
        if (refreshInterval != 0) {
            startRefreshTimer();
        }
        if (listener != null) {
            listener.failed(message);
        }
    }

    /**
     * Prefers the decoded bitmap's real size; otherwise uses the creative's declared size, which
     * covers HTML5 creatives shown only in the WebView.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.adImageView != null && this.adImageView.getDrawable() != null) {
            Drawable drawable = this.adImageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    layoutAdViews(bitmap.getWidth(), bitmap.getHeight());
                }
            }
        } else if (this.adResponse != null) {
            Creative creative = this.adResponse.getCreative();
            if (creative != null) {
                layoutAdViews(creative.width, creative.height);
            }
        }
    }

    /**
     * Only wrap_content (AT_MOST) dimensions are overridden: width becomes the window width and
     * height is 100/640 of it (1080 gives 168). EXACTLY and UNSPECIFIED keep the size from
     * super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measured_width = Utils.getWindowWidth(context);
        int measured_height = measured_width * 100 / 640;

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(measured_width, measured_height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(measured_width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, measured_height);
        }
    }

    /**
     * Called when the window is hidden; the timer is dropped rather than suspended.
     */
    public void onPause() {
        if (!paused) {
            paused = true;
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
            }
            this.refreshTimer = null;
        }
    }

    /**
     * Restarts a full interval, not the time left. If not started, the new timer simply lapses,
     * because onFinish checks started.
     */
    public void onResume() {
        if (paused) {
            paused = false;
            startRefreshTimer();
        }
    }

    /**
     * A null response or a creative without a URL goes straight to onFailed, which schedules a
     * retry.
     */
    @Override
    public void onSuccess(final AdResponse adResponse) {
        if (adResponse == null) {
            this.onFailed("no response was found");
            return;
        }

        Creative creative = adResponse.getCreative();
        if (creative == null || Utils.isNullOrEmpty(creative.url)) {
            this.onFailed("no creative was found");
            return;
        }
        this.adResponse = adResponse;

        // Clears any earlier WebView page before the new creative is shown in either view.
        this.webView.loadUrl("about:blank");
        if (creative.type.equals("img")) {
            // image
            Downloader.download(creative.url, new ActionCallback<DownloadResult>() {
                @Override
                public void action(DownloadResult response, int status, Exception ex) {
                    // status 1: download succeeded
                    if (response != null && status == 1 && response.getStream() != null) {
                        try {
                            // The raw bytes are kept because they are both decoded and passed to
                            // Utils.isGif.
                            byte[] data = Utils.convertStreamToByteArray(response.getStream());

                            Bitmap bp = Utils.convertByteArrayTobitmap(data);
                            if (bp == null) {
                                AdBanner.this.onFailed("failed to decode image creative");
                                return;
                            }
                            // Fires once decoding succeeds, before the views are updated.
                            if (AdBanner.this.listener != null) {
                                AdBanner.this.listener.onAdReady();
                            }
                            // A Bitmap holds one frame, so GIFs are shown through the WebView
                            // loading response.getUrl(), and the decoded bitmap only supplies the
                            // size.
                            if (Utils.isGif(data)) {
                                layoutAdViews(bp.getWidth(), bp.getHeight());
                                // %% escapes the CSS percentages for String.format. The viewport
                                // width and the img width both take the bitmap width, so a 640x100
                                // GIF gives width=640 and an img of 640x100; the table-cell style
                                // centres it.
                                String html = String.format("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +
                                        "<head><meta charset='UTF-8'/>" +
                                        "<meta name=\"viewport\" content=\"width=%s,target-densitydpi=device-dpi,minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/>" +
                                        "<style type=\"text/css\">html,body{width:100%%;height:100%%}html{display:table}body{display:table-cell;vertical-align:middle;text-align:center}*{margin:0;padding:0}</style>" +
                                        "</head><body>" +
                                        "<img id='img' width='%s' height='%s' src=\"%s\"/>" +
                                        "</body></html>", bp.getWidth(), bp.getWidth(), bp.getHeight(),
                                        response.getUrl() == null ? null : TextUtils.htmlEncode(response.getUrl()));
                                AdBanner.this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                AdBanner.this.webView.setVisibility(VISIBLE);
                                AdBanner.this.adImageView.setVisibility(INVISIBLE);
                            } else {
                                // set bitmap to imageview
                                AdBanner.this.adImageView.setImageBitmap(bp);
                                // Laid out after the bitmap is set, so a layout pass during this
                                // call finds the new drawable in onLayout.
                                layoutAdViews(bp.getWidth(), bp.getHeight());
                                AdBanner.this.webView.setVisibility(INVISIBLE);
                                AdBanner.this.adImageView.setVisibility(VISIBLE);
                            }

                            ImpressionTracker.track(AdBanner.this);
                            // 2: impression event
                            EventReporter.getInstance().report(AdBanner.this.adResponse, 2);
                            // Restarting here makes the refresh interval count from when the
                            // creative is shown, not from the request.
                            if (AdBanner.this.refreshInterval != 0) {
                                startRefreshTimer();
                            }
                        } catch (IOException e) {
                            AdBanner.this.onFailed("failed to decode image creative");
                        } finally {
                            // Runs on every exit, including the early return after a failed
                            // decode, so the download is always released.
                            response.release();
                        }
                    } else {
                        AdBanner.this.onFailed("failed to download creative");
                    }
                }
            });
        } else if (creative.type.equals("html5")) {
            // The WebView loads the URL itself, and onAdReady fires at once rather than after the
            // page loads.
            this.webView.loadUrl(creative.url);

            this.webView.setVisibility(VISIBLE);
            this.adImageView.setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onAdReady();
            }
            // With no positive declared size, the view's own measured size is used; if that is
            // still 0, layoutAdViews returns early and close and logo stay hidden.
            if (creative.width * creative.height > 0) {
                layoutAdViews(creative.width, creative.height);
            } else {
                layoutAdViews(getMeasuredWidth(), getMeasuredHeight());
            }

            ImpressionTracker.track(AdBanner.this);
            // 2: impression event
            EventReporter.getInstance().report(AdBanner.this.adResponse, 2);
            if (refreshInterval != 0) {
                startRefreshTimer();
            }
        } else {
            this.onFailed("unknown creative type");
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Hidden and visible states map to onPause and onResume, whose paused flag absorbs
        // repeated notifications.
        if (visibility == VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setListener(AdBannerListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(int interval) {
        // Values below 1 are ignored and the previous interval (default 30) is kept.
        if (interval >= 1) {
            this.refreshInterval = interval;
        }
    }

    /**
     * Stored for the next requestAd; changing it does not trigger a request.
     */
    public void setSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    public void start() {
        // Below API 14 this does nothing at all.
        if (Build.VERSION.SDK_INT >= 14) {
            if (!this.started) {
                this.started = true;
                // Drops a timer left over from onResume or onFailed while stopped, so only the new
                // request's result schedules the next one.
                if (this.refreshTimer != null) {
                    this.refreshTimer.cancel();
                    this.refreshTimer = null;
                }
                requestAd();
            }
        }
    }

    public void start(String adSpaceId) {
        this.setAdSpaceId(adSpaceId);
        this.start();
    }

    public void start(String adSpaceId, AdBannerListener listener) {
        // The listener is set before the request goes out, so the first result already reaches it.
        this.setListener(listener);
        this.start(adSpaceId);
    }

    /**
     * stop does not cancel a request in flight: its onSuccess still shows the ad and starts a
     * timer, which then lapses because started is false.
     */
    public void stop() {
        // Clears the started flag and cancels any running timer; the current ad stays shown.
        this.started = false;
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

}
