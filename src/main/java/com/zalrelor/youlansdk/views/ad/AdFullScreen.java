/*
 * Full-screen ad view that requests an ad from AdManager and shows its creative, either as a
 * bitmap in an ImageView or inside a WebView. A logo sits at top-left and a tappable countdown
 * label at top-right. start() leads to requestAd, and AdManager answers through onSuccess or
 * onFailed. onSuccess downloads image creatives or loads html5 URLs, reports code 2 and starts a
 * MyCount timer of duration seconds. Tapping the label, timer expiry and detaching all reach
 * markClosed, whose closed flag lets listener.closed() fire once per request.
 */
package com.zalrelor.youlansdk.views.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.youlansdk.AdManager;
import com.zalrelor.youlansdk.entity.AdResponse;
import com.zalrelor.youlansdk.entity.Creative;
import com.zalrelor.youlansdk.entity.ScaleType;
import com.zalrelor.youlansdk.listeners.ActionCallback;
import com.zalrelor.youlansdk.listeners.AdFullScreenListener;
import com.zalrelor.youlansdk.listeners.AdRequestCallback;
import com.zalrelor.youlansdk.utils.ClickHandler;
import com.zalrelor.youlansdk.utils.DownloadResult;
import com.zalrelor.youlansdk.utils.Downloader;
import com.zalrelor.youlansdk.utils.EventReporter;
import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.ResourceHelper;
import com.zalrelor.youlansdk.utils.Utils;

public class AdFullScreen extends RelativeLayout implements AdRequestCallback {

    /**
     * Code-only constructor: no XML attributes are read, so the ad space id must come from
     * setAdSpaceId or start(String) before a request.
     */
    public AdFullScreen(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads adspace_id from XML before initViews; the assignment after it sets context even
        // when attrs is null.
        readAttributes(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Adds the children in drawing order: adImage first, webView over it, then the logo and
     * countdown label on top, since RelativeLayout draws later children above earlier ones.
     */
    private void initViews() {
        logoView = new ImageView(this.context);
        // The logo stays hidden until layoutAd has placed a creative.
        logoView.setVisibility(View.INVISIBLE);
        Drawable dr = this.getResources().getDrawable(ResourceHelper.getDrawableId(getContext(), "ylsdk_logo"));
        logoView.setImageDrawable(dr);
        int logoW = Utils.dip2px(getContext(), 60.0f);
        // Logo height keeps the drawable's aspect ratio at a 60dp width; e.g. a 120x40 drawable
        // with 60dp = 180px gives 180 / 120 * 40 = 60px.
        int logoH = (int) Math.round(1.0 * logoW / dr.getIntrinsicWidth() * dr.getIntrinsicHeight());

        adImage = new ImageView(this.context);
        // MATRIX lets the Fit_X branch of layoutAd scale the bitmap with an explicit matrix.
        adImage.setScaleType(ImageView.ScaleType.MATRIX);
        adImage.setId(Utils.generateViewId());
        // Shared by adImage and webView: on ACTION_UP inside the view it notifies the listener,
        // reports code 11 and hands the click to ClickHandler.
        View.OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // Uses view-local coordinates checked against width (right - left) and
                        // height (bottom - top), so a finger released outside the view is not a
                        // click; points on the left or top edge (x or y of 0) are excluded too.
                        if (event.getX() > 0 && event.getY() > 0
                                && event.getX() < view.getRight() - view.getLeft()
                                && event.getY() < view.getBottom() - view.getTop()) {
                            if (listener != null) {
                                listener.onClick();
                            }

                            EventReporter.getInstance().report(response, 11);
                            ClickHandler.handleClick(context, response, 11, listener);
                            // After a click, false lets the view handle the event itself. Every
                            // other event, including ACTION_DOWN, returns true so the listener
                            // keeps receiving the gesture up to ACTION_UP.
                            return false;
                        }
                    } catch (Exception ex) {
                        Logger.error(AdFullScreen.class, ex);
                        return false;
                    }
                }
                return true;
            }
        };
        adImage.setOnTouchListener(touchListener);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(adImage, ivParams);

        this.webView = new WebView(this.context);
        this.webView.setInitialScale(1);
        webView.setOnTouchListener(touchListener);
        // A transparent background lets areas outside the creative show whatever is behind this
        // layout.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = this.webView.getSettings();
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the > 16 check; it lets
        // html5 creatives start media without a tap.
        if (Build.VERSION.SDK_INT > 16) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        RelativeLayout.LayoutParams webparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(this.webView, webparams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(logoW, logoH);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // ALIGN_PARENT_START exists only from API 17; ALIGN_PARENT_LEFT alone covers older
        // versions.
        if (Build.VERSION.SDK_INT > 16) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        addView(logoView, params);

        this.countdownText = new TextView(this.context);
        RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT > 16) {
            tvparams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        // Field initializers have run by now, so this shows the default of 5 until the first
        // onTick overwrites it.
        this.countdownText.setText(String.format("广告剩余%s秒", duration));
        // The size is never below 15, in the default sp units of setTextSize(float).
        this.countdownText.setTextSize(Math.max(15, Utils.dip2px(this.context, 5.0f)));
        this.countdownText.setTextColor(Color.WHITE);
        // Tapping the countdown label closes the ad early.
        this.countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        addView(this.countdownText, tvparams);
    }

    /**
     * Fits a srcWidth x srcHeight creative into this view. Fit_X scales adImage uniformly so the
     * bitmap width matches the measured width; e.g. a 1080px view and a 540px bitmap give a ratio
     * of 2.0, and the height doubles too. Other scale types get a rect from Utils.calcuAdViewRect
     * and lay out both adImage and webView at it.
     */
    private void layoutAd(int srcWidth, int srcHeight) {
        if (scaleType.equals(ScaleType.Fit_X)) {
            // A measured width or source width of 0 makes the product 0 and skips the matrix, so
            // the ratio never divides by zero.
            if (getMeasuredWidth() * srcWidth > 0) {
                Matrix matrix = new Matrix();
                float ratio = getMeasuredWidth() * 1.0f / srcWidth;
                matrix.setScale(ratio, ratio);
                adImage.setImageMatrix(matrix);
            }
        } else {
            Rect rect = Utils.calcuAdViewRect(getMeasuredWidth(), getMeasuredHeight(), srcWidth, srcHeight);
            // A null rect leaves the children where super.onLayout put them.
            if (rect != null) {
                // The rect's right and bottom are added to left and top, so here they act as width
                // and height.
                adImage.layout(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom);
                webView.layout(rect.left, rect.top, rect.left + rect.right, rect.top + rect.bottom);
            }
        }
        logoView.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            this.setAdSpaceId(attrs.getAttributeValue(null, "adspace_id"));
            this.context = context;
        }
    }

    /**
     * Clears closed so the new ad can be closed again. It sizes the request by setSize, or by the
     * window when requestWidth * requestHeight is not positive; the result arrives through
     * onSuccess or onFailed.
     */
    private void requestAd() {
        closed = false;
        if (requestWidth * requestHeight > 0) {
            AdManager.requestAd(this.context, adSpaceId, requestWidth, requestHeight, this);
        } else {
            AdManager.requestAd(this.context, adSpaceId, Utils.getWindowWidth(this.context), Utils.getWindowHeight(this.context), this);
        }
    }

    /**
     * Synchronized so the check-and-set of closed is atomic; the timer cancel and
     * listener.closed() then run once until requestAd resets the flag.
     */
    synchronized final void markClosed() {
        if (!closed) {
            closed = true;
            if (countDown != null) {
                countDown.cancel();
            }

            if (listener != null) {
                listener.closed();
            }
        }
    }

    /**
     * Reports code 20 only when not already closed. markClosed runs before closeSelf, so if
     * closeSelf detaches the view, onDetachedFromWindow finds closed set and does nothing more.
     */
    public void closeAd() {
        if (!closed) {
            EventReporter.getInstance().report(response, 20);
            markClosed();
            Utils.closeSelf(this);
        }
    }

    public int getDuration() {
        return duration;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Detaching stops the countdown and notifies the listener if nothing closed the ad first.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        markClosed();
    }

    @Override
    public void onFailed(String error_info) {
        if (listener != null) {
            listener.failed(error_info);
        }
    }

    /**
     * Reapplies layoutAd after the standard layout, which stretches the children to MATCH_PARENT.
     * On a size change with a BitmapDrawable in adImage it uses the bitmap's size. If changed is
     * true but the drawable is not a BitmapDrawable, neither branch runs.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed && this.adImage != null && this.adImage.getDrawable() != null) {
            if (this.adImage.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) this.adImage.getDrawable()).getBitmap();
                if (bitmap != null) {
                    this.layoutAd(bitmap.getWidth(), bitmap.getHeight());
                }
            }
        } else if (this.response != null) {
            Creative creative = this.response.getCreative();
            if (creative != null) {
                this.layoutAd(creative.width, creative.height);
            }
        }
    }

    /**
     * Checks the response and the creative url, stores the response and blanks the WebView, then
     * branches on creative.type. "img" downloads asynchronously, "html5" loads the URL directly,
     * and any other type fails. Both shown paths call onAdReady, report code 2 and start a new
     * MyCount.
     */
    @Override
    public void onSuccess(final AdResponse response) {
        if (response == null) {
            this.onFailed("no response was found");
        } else {
            Creative creative = response.getCreative();
            if (creative == null || Utils.isNullOrEmpty(creative.url)) {
                this.onFailed("no creative was found");
            } else {
                this.response = response;

                webView.loadUrl("about:blank");
                if (creative.type.equals("img")) {
                    Downloader.download(creative.url, new ActionCallback<DownloadResult>() {
                        @Override
                        public void action(DownloadResult result, int state, Exception error) {
                            // Only state 1 with a non-null stream counts as a finished download;
                            // any other outcome reports failure.
                            if (result != null && state == 1 && result.getInputStream() != null) {
                                try {
                                    // The bytes are read once so they can be decoded and also
                                    // checked for GIF.
                                    byte[] data = Utils.convertStreamToByteArray(result.getInputStream());
                                    Bitmap bitmap = Utils.convertByteArrayTobitmap(data);
                                    if (bitmap == null) {
                                        onFailed("failed to decode image creative");
                                        return;
                                    }

                                    if (listener != null) {
                                        listener.onAdReady();
                                    }

                                    // A GIF goes to the WebView, because an ImageView bitmap shows
                                    // one frame. The page embeds result.getPath() at the bitmap's
                                    // pixel size, with the viewport width set to the bitmap width.
                                    if (Utils.isGif(data)) {
                                        layoutAd(bitmap.getWidth(), bitmap.getHeight());
                                        String html;
                                        // The two templates differ only in the body style's
                                        // vertical placement property.
                                        if (scaleType.equals(ScaleType.Fit_X)) {
                                            html = String.format("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><head><meta charset='UTF-8'/><meta name=\"viewport\" content=\"width=%s,target-densitydpi=device-dpi," +
                                                            "minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/>" +
                                                            "<style type=\"text/css\">html,body{width:100%%;height:100%%}html{display:table}body{display:table-cell;top:middle;text-align:center}*{margin:0;padding:0}</style></head>" +
                                                            "<body><img id='img' width='%s' height='%s' src=\"%s\"/></body></html>",
                                                    bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), result.getPath());
                                        } else {
                                            html = String.format("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><head><meta charset='UTF-8'/><meta name=\"viewport\" content=\"width=%s,target-densitydpi=device-dpi," +
                                                            "minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/>" +
                                                            "<style type=\"text/css\">html,body{width:100%%;height:100%%}html{display:table}body{display:table-cell;vertical-align:middle;text-align:center}*{margin:0;padding:0}</style></head>" +
                                                            "<body><img id='img' width='%s' height='%s' src=\"%s\"/></body></html>",
                                                    bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), result.getPath());
                                        }

                                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                        webView.setVisibility(View.VISIBLE);
                                        adImage.setVisibility(View.INVISIBLE);
                                    } else {
                                        // For static images, Fit_X uses the matrix that layoutAd
                                        // sets, while other scale types let FIT_CENTER fit inside
                                        // the laid-out rect.
                                        adImage.setScaleType(scaleType.equals(ScaleType.Fit_X) ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.FIT_CENTER);
                                        adImage.setImageBitmap(bitmap);
                                        layoutAd(bitmap.getWidth(), bitmap.getHeight());
                                        webView.setVisibility(View.INVISIBLE);
                                        adImage.setVisibility(View.VISIBLE);
                                    }

                                    EventReporter.getInstance().report(AdFullScreen.this.response, 2);
                                    // duration is in seconds; e.g. 5 gives 5000 ms with 500 ms
                                    // ticks, so the label refreshes twice a second.
                                    countDown = new MyCount(AdFullScreen.this, duration * 1000, 500);
                                    countDown.start();
                                } catch (Exception ex) {
                                    onFailed("failed to decode image creative");
                                } finally {
                                    if (result != null) {
                                        result.close();
                                    }
                                }
                            } else {
                                onFailed("failed to download creative");
                            }
                        }
                    });
                } else if (creative.type.equals("html5")) {
                    webView.loadUrl(creative.url);
                    webView.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.INVISIBLE);

                    if (listener != null) {
                        listener.onAdReady();
                    }

                    // When the creative declares no positive size, the view's own measured size is
                    // used as the source size.
                    if (creative.width * creative.height > 0) {
                        layoutAd(creative.width, creative.height);
                    } else {
                        layoutAd(getMeasuredWidth(), getMeasuredHeight());
                    }
                    EventReporter.getInstance().report(response, 2);
                    countDown = new MyCount(AdFullScreen.this, duration * 1000, 500);
                    countDown.start();
                } else {
                    this.onFailed("unknown creative type");
                }
            }
        }
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    /**
     * Clamps to at least 5 seconds: 3 becomes 5 and 8 stays 8. Only timers started after the call
     * use it.
     */
    public void setDuration(int duration) {
        this.duration = duration <= 5 ? 5 : duration;
    }

    public void setListener(AdFullScreenListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps adImage's scale type matched to layoutAd: MATRIX for Fit_X, FIT_CENTER otherwise. A
     * null argument throws NullPointerException at equals.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        adImage.setScaleType(scaleType.equals(ScaleType.Fit_X) ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * A zero or negative value in either dimension makes requestAd use the window size.
     */
    public void setSize(int width, int height) {
        this.requestWidth = width;
        this.requestHeight = height;
    }

    /**
     * Below API 14 nothing is requested and no callback fires.
     */
    public void start() {
        if (Build.VERSION.SDK_INT >= 14) {
            requestAd();
        }
    }

    public void start(String adspaceId) {
        setAdSpaceId(adspaceId);
        start();
    }

    /**
     * The listener is set before the request so the request's callbacks reach it.
     */
    public void start(String adspaceId, AdFullScreenListener listener) {
        setListener(listener);
        start(adspaceId);
    }

    ImageView adImage;
    WebView webView;
    private String adSpaceId;
    TextView countdownText;
    private ImageView logoView;
    AdFullScreenListener listener;
    private int requestWidth = 0;
    private int requestHeight = 0;
    private int defaultDuration = 5;
    /**
     * Initialised from defaultDuration, so it starts at 5 seconds.
     */
    int duration = defaultDuration;
    /**
     * Fit_X by default, matching the MATRIX scale type that initViews gives adImage.
     */
    ScaleType scaleType = ScaleType.Fit_X;

    AdResponse response;
    /**
     * Replaced by each successful onSuccess; markClosed cancels the current one.
     */
    MyCount countDown;
    /**
     * Guards closeAd and markClosed; requestAd clears it.
     */
    private boolean closed = false;

    Context context;

    /**
     * Timer bound to one AdFullScreen. Each tick rewrites the label with the seconds left. On
     * finish it hides the image and label, reports code 21, calls Utils.closeSelf and marks the
     * owner closed.
     */
    static class MyCount extends CountDownTimer {
        public MyCount(AdFullScreen activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            owner = activity;
        }

        final AdFullScreen owner;

        @Override
        public void onFinish() {
            owner.adImage.setVisibility(View.INVISIBLE);
            owner.countdownText.setVisibility(View.INVISIBLE);
            EventReporter.getInstance().report(owner.response, 21);
            Utils.closeSelf(owner);
            // Runs after closeSelf, so if closeSelf detaches the view, the listener is notified
            // from onDetachedFromWindow and this call finds closed already set.
            owner.markClosed();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds to the nearest second: 4499 ms left shows 4, and 4500 ms shows 5.
            owner.countdownText.setText(String.format("广告剩余%s秒", (int) Math.round(millisUntilFinished / 1000.0)));
        }
    }
}
