/*
 * Shows a full-screen splash ad over an activity's content view and removes it after a countdown
 * or a click. The static show methods load the image from the path stored by saveCache, or from a
 * fallback resource. A GIF becomes a Movie and any other file a Bitmap. show then hides the action
 * bar, attaches a SplashView and reports onAdLoaded. Each instance runs a one-second countdown on
 * its Handler. dismiss reports close events to the shared static listener, clears that listener,
 * stops the countdown and fades the view out. The image path, listener and tracking URL are
 * static, so all instances share them.
 */
package com.dorrarex.SDK;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashView extends FrameLayout {
    /**
     * Supplies view ids for the skip box's divider. The counter starts at 1 and wraps back to 1,
     * so a returned id is never 0.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Shared by every instance. setSplashADListener sets it, and dismiss and notifyError set it to
     * null, so a closed splash stops reporting to it.
     */
    static AdPlayListener adListener = null;
    private static DownloadEventListener downloadEventListener = null;
    /**
     * Skip-box height, margin and width in dp. Each is multiplied by scale before conversion to
     * pixels.
     */
    private static float boxHeight = 25.0f;
    private static float boxMargin = 16.666666f;
    private static float boxWidth = 66.666664f;
    /**
     * Path of the cached splash image. hasCachedImage reloads it from preferences, and saveCache
     * overwrites it.
     */
    private static String imagePath = null;
    private static float skipTextSize = 11.666667f;
    private static String actionTrackingUrl = null;
    private TextView countdownView;
    private SplashImageView imageView;
    private float scale = 1.0f;
    /**
     * Seconds still shown in the skip box. setDuration sets it and countdownTask decrements it.
     */
    Integer countdown = Integer.valueOf(6);
    /**
     * Records whether show found the action bar visible, so restoreActionBar re-shows only a bar
     * that was showing before.
     */
    private boolean wasActionBarShowing = true;
    private Activity activity = null;
    final Handler handler = new Handler();
    /**
     * Runs once per second on the thread that built the view. While countdown is above 0, it
     * decrements and redraws the value and reschedules itself; a run that finds 0 dismisses the
     * splash. With the default of 6, the box shows 5 after one second and 0 after six, and the
     * splash closes on the seventh.
     */
    final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (SplashView.this.countdown == 0) {
                SplashView.this.dismiss(false);
                return;
            }
            SplashView splash = SplashView.this;
            splash.countdown = splash.countdown - 1;
            splash.setDuration(splash.countdown);
            SplashView.this.handler.postDelayed(this, 1000L);
        }
    };
    /**
     * Set only when an image click passes shouldShow; dismiss reports it as isClick.
     */
    boolean clicked = false;

    private SplashView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Hands out ids by compare-and-set, so concurrent callers get distinct values. After 16777215
     * is returned, the counter resets to 1, so the next call returns 1.
     */
    public static int nextViewId() {
        int i;
        int i2;
        do {
            i = idCounter.get();
            i2 = i + 1;
            if (i2 > 16777215) {
                i2 = 1;
            }
        } while (!idCounter.compareAndSet(i, i2));
        return i;
    }

    /**
     * Steps run in order: pick the parent, build the view (which already starts its countdown),
     * apply the duration, choose an image, enter full screen, attach the view, then notify. The
     * parameter str is only logged. Any exception is reported as a play error both through the
     * passed listener and through notifyError.
     */
    static void show(Activity activity, ViewGroup viewGroup, Integer num, String str, Integer num2, AdPlayListener setSplashADListener) {
        try {
            Bitmap bitmap;
            Movie movie;
            // A null group falls back to the activity's content view, which exists only after
            // setContentView has been called.
            if (viewGroup == null) {
                viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            if (viewGroup == null) {
                throw new IllegalStateException("You should call showSplashView() after setContentView() in Activity instance");
            }
            SplashView splashView = new SplashView(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            splashView.setSplashADListener(setSplashADListener);
            if (num != null) {
                splashView.setDuration(num);
            }
            // hasCachedImage must run first, because it reloads imagePath from preferences and the
            // lines below read that field.
            if (hasCachedImage(activity)) {
                String fileType = FileTypeUtils.getFileType(imagePath);
                Logger.logError("fileType", fileType);
                // A GIF decodes to an animated Movie; every other file type decodes to a Bitmap.
                if ("gif".equals(fileType)) {
                    movie = Movie.decodeByteArray(Utils.readFileBytes(imagePath), 0, Utils.readFileBytes(imagePath).length);
                    bitmap = null;
                } else {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    movie = null;
                }
                activity.getSharedPreferences("splash", 0);
                Logger.logInfo("Dorrarex", "act_url  is  ---------------  " + str);
            } else if (num2 == null) {
                if (setSplashADListener != null) {
                    setSplashADListener.onPlayError(new AD_PlayError(ErrorCode.ERROR_EXCEPTION, ErrorCode2.SDK_ERROR_SPLASH_NO_ACTIVITY.getMessage()));
                }
                return;
            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), num2.intValue());
                movie = null;
            }
            // A bitmap takes priority over a movie. If decoding produced neither, the error goes
            // to the listener and the view is not attached.
            if (bitmap != null) {
                splashView.setImage(bitmap);
            } else if (movie != null) {
                splashView.setMovie(movie);
            } else {
                notifyError(new Error(ErrorCode2.SPLASH_ERROR_CODE_NO_RESOURCE.toString()));
                return;
            }
            // Sets a window flag and hides the action bar after remembering whether it was
            // showing. restoreActionBar undoes both when the splash is dismissed.
            activity.getWindow().setFlags(1024, 1024);
            if (activity instanceof Activity) {
                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                    splashView.wasActionBarShowing = actionBar.isShowing();
                    actionBar.hide();
                }
            }
            String str2;
            SplashAd splashItem = PreloadManager.getInstance().getSplashItem();
            if (splashItem != null) {
                str2 = splashItem.getAdKey();
            } else {
                str2 = null;
            }
            Map hashMap = new HashMap();
            hashMap.put("ADID", str2);
            // The reported ad id is read from the preload manager's current splash item at this
            // moment and may be null.
            viewGroup.addView(splashView, layoutParams);
            if (setSplashADListener != null) {
                setSplashADListener.onAdLoaded(hashMap);
            }
        } catch (Exception e) {
            if (setSplashADListener != null) {
                setSplashADListener.onPlayError(new AD_PlayError(ErrorCode.ERROR_EXCEPTION, e.getMessage()));
            }
            e.printStackTrace();
            notifyError(new Error(e.getMessage()));
        }
    }

    /**
     * Stores the action tracking URL in the shared static field, then delegates to the main show
     * method, passing str2 as the URL that gets logged.
     */
    static void show(Activity activity, ViewGroup viewGroup, Integer num, String str, String str2, Integer num2, AdPlayListener adPlayListener) {
        setActionTrackingUrl(str);
        show(activity, viewGroup, num, str2, num2, adPlayListener);
    }

    /**
     * Removes the stored ad id, action URL and image path. The static imagePath keeps its value
     * until hasCachedImage reloads it.
     */
    public static void clearCache(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("splash", 0).edit();
        edit.remove("splash_adid");
        edit.remove("splash_act_url");
        edit.remove("splash_image_path");
        edit.remove("splash_adid");
        edit.commit();
    }

    /**
     * Stores the image path in the static field at once but writes preferences only when the ad id
     * differs from the stored one. Example: saving id A twice with different paths keeps the first
     * path in preferences. The next hasCachedImage call then reads that first path back into
     * imagePath.
     */
    public static void saveCache(Context context, String str, String str2, String str3) {
        if (downloadEventListener != null) {
            downloadEventListener.onDownloadEvent(true);
        }
        imagePath = str2;
        SharedPreferences sharedPreferences = context.getSharedPreferences("splash", 0);
        if (!sharedPreferences.getString("splash_adid", "").equals(str)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("splash_adid", str);
            edit.putString("splash_act_url", str3);
            edit.putString("splash_image_path", imagePath);
            edit.commit();
        }
    }

    /**
     * Reports the error to the current listener, if there is one, then clears the listener so no
     * further events reach it.
     */
    private static void notifyError(Error error) {
        if (adListener != null) {
            adListener.onPlayError(new AD_PlayError(ErrorCode.ERROR_EXCEPTION, error.getMessage()));
        }
        adListener = null;
    }

    public static boolean hasCachedImage(Activity activity) {
        imagePath = activity.getSharedPreferences("splash", 0).getString("splash_image_path", null);
        return fileExists(imagePath);
    }

    /**
     * A null or empty path, a missing file, a directory or an unreadable file all give false.
     */
    public static boolean fileExists(String str) {
        return !TextUtils.isEmpty(str) && new File(str).exists() && new File(str).isFile() && new File(str).canRead();
    }

    /**
     * Builds a full-size clickable image view and a rounded translucent skip box with top and
     * right margins. Inside the box, a thin divider separates the skip label from the countdown
     * number. Finally it shows the starting countdown and schedules the first tick one second
     * later, so the timer starts when the view is constructed, before it is attached.
     */
    private void init() {
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        this.imageView = new SplashImageView(this.activity);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (Build.VERSION.SDK_INT >= 23) {
            this.imageView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.holo_blue_light, this.activity.getTheme()));
        } else {
            this.imageView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.holo_red_light));
        }
        addView(this.imageView, layoutParams);
        this.imageView.setClickable(true);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        layoutParams = new LayoutParams(-2, -2);
        // With scale 1, the box is 25 by about 66.7 dp with about 16.7 dp of margin, each
        // converted to pixels by Utils.dipToPx.
        layoutParams.height = Utils.dipToPx(this.activity, boxHeight * this.scale);
        layoutParams.width = Utils.dipToPx(this.activity, boxWidth * this.scale);
        layoutParams.setMargins(0, Utils.dipToPx(this.activity, boxMargin * this.scale), Utils.dipToPx(this.activity, boxMargin * this.scale), 0);
        layoutParams.gravity = 53;
        int parseColor = Color.parseColor("#CC191919");
        int parseColor2 = Color.parseColor("#CC191919");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(parseColor2);
        gradientDrawable.setCornerRadius(30.0f);
        gradientDrawable.setStroke(5, parseColor);
        relativeLayout.setBackgroundDrawable(gradientDrawable);
        addView(relativeLayout, layoutParams);
        View view = new View(this.activity);
        // The divider needs an id because both text views are positioned relative to it.
        view.setId(nextViewId());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(Utils.dipToPx(this.activity, 1.0d), -1);
        layoutParams2.addRule(13);
        view.setBackgroundColor(Color.parseColor("#dadada"));
        layoutParams2.bottomMargin = Utils.dipToPx(this.activity, 3.0d);
        layoutParams2.topMargin = Utils.dipToPx(this.activity, 3.0d);
        relativeLayout.addView(view, layoutParams2);
        // The divider is the layout's first child, so childAt is the view just added.
        View childAt = relativeLayout.getChildAt(0);
        TextView textView = new TextView(this.activity);
        textView.setText("跳过");
        textView.setTextSize(1, (int) (skipTextSize * this.scale));
        textView.setTextColor(Color.parseColor("#dadada"));
        layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams2.addRule(15);
        layoutParams2.addRule(1, childAt.getId());
        textView.setGravity(17);
        relativeLayout.addView(textView, layoutParams2);
        this.countdownView = new TextView(this.activity);
        this.countdownView.setTextSize(1, (int) (skipTextSize * this.scale));
        this.countdownView.setTextColor(Color.parseColor("#ea2121"));
        layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams2.addRule(13);
        layoutParams2.addRule(0, childAt.getId());
        this.countdownView.setGravity(17);
        relativeLayout.addView(this.countdownView, layoutParams2);
        String str;
        SplashAd splashItem = PreloadManager.getInstance().getSplashItem();
        if (splashItem != null) {
            str = splashItem.getAdKey();
        } else {
            str = null;
        }
        final Map hashMap = new HashMap();
        hashMap.put("ADID", str);
        // Clicking the skip box reports completion using the ad id read when the view was built,
        // then dismisses the splash as a skip.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdCompleted(hashMap);
                }
                SplashView.this.dismiss(true);
            }
        });
        setDuration(this.countdown);
        this.handler.postDelayed(this.countdownTask, 1000);
    }

    /**
     * Clears the window flag set in show, and shows the action bar again only if it was visible
     * before the splash hid it.
     */
    final void restoreActionBar() {
        this.activity.getWindow().clearFlags(1024);
        if (this.activity instanceof Activity) {
            ActionBar actionBar = this.activity.getActionBar();
            if (actionBar != null && this.wasActionBarShowing) {
                actionBar.show();
            }
        }
    }

    private static void setActionTrackingUrl(String str) {
        actionTrackingUrl = str;
    }

    public static void setDownloadEventListener(DownloadEventListener downloadEventListener) {
        SplashView.downloadEventListener = downloadEventListener;
    }

    /**
     * Updates both the countdown value and its label. A duration passed to show therefore replaces
     * the starting 6, and the running timer counts down from the new value.
     */
    @SuppressLint({"DefaultLocale"})
    final void setDuration(Integer num) {
        this.countdown = num;
        this.countdownView.setText(num.toString());
    }

    private void setImage(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    private void setMovie(Movie movie) {
        this.imageView.setMovie(movie);
    }

    /**
     * A null listener leaves the shared listener and the image click handler unchanged. Otherwise,
     * an image click dismisses the splash only when shouldShow approves it, and the close is
     * marked as a click.
     */
    private void setSplashADListener(AdPlayListener adPlayListener) {
        if (adPlayListener != null) {
            adListener = adPlayListener;
            String str;
            SplashAd splashItem = PreloadManager.getInstance().getSplashItem();
            if (splashItem != null) {
                str = splashItem.getAdKey();
            } else {
                str = null;
            }
            final Map hashMap = new HashMap();
            hashMap.put("ADID", str);
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adListener != null && adListener.shouldShow(hashMap)) {
                        clicked = true;
                        dismiss(false);
                    }
                }
            });
        }
    }

    /**
     * The flag z is true for a skip and false for a timeout or an image click. After an image
     * click, onAdClicked is sent before onAdClosed. The close map carries isClick from clicked,
     * playFinished as !z and isSkip as z. The listener is then cleared and pending ticks are
     * removed, so the countdown cannot dismiss the splash again.
     */
    protected void dismiss(boolean z) {
        String str;
        SplashAd splashItem = PreloadManager.getInstance().getSplashItem();
        if (splashItem != null) {
            str = splashItem.getAdKey();
        } else {
            str = null;
        }
        if (adListener != null) {
            Map hashMap;
            if (this.clicked) {
                hashMap = new HashMap();
                hashMap.put("ADID", str);
                adListener.onAdClicked(hashMap);
            }
            hashMap = new HashMap();
            hashMap.put("ADID", str);
            hashMap.put("isClick", Boolean.valueOf(this.clicked));
            hashMap.put("playFinished", Boolean.valueOf(!z));
            hashMap.put("isSkip", Boolean.valueOf(z));
            adListener.onAdClosed(hashMap);
        }
        adListener = null;
        this.handler.removeCallbacks(this.countdownTask);
        // When the view has no parent, nothing is animated and restoreActionBar is not called.
        final ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            // The animated value v runs from 0 to 0.5 over 600 ms. The update listener maps it to
            // alpha 1 - 2v and scale 1 + v, so at the end the view is fully transparent at 1.5
            // times its size.
            ObjectAnimator duration = ObjectAnimator.ofFloat(this, "scale", new float[]{0.0f, 0.5f}).setDuration(600);
            duration.start();
            duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float floatValue = (Float) valueAnimator.getAnimatedValue();
                    SplashView.this.setAlpha(1.0f - (2.0f * floatValue));
                    SplashView.this.setScaleX(floatValue + 1.0f);
                    SplashView.this.setScaleY(floatValue + 1.0f);
                }
            });
            // Whether the animation ends or is cancelled, the view is removed from the saved
            // parent and the window state is restored.
            duration.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    viewGroup.removeView(SplashView.this);
                    SplashView.this.restoreActionBar();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    viewGroup.removeView(SplashView.this);
                    SplashView.this.restoreActionBar();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
        }
    }

    /**
     * Passes the resource id straight to the image view's setMovieResource.
     */
    public void setMovieResource(int i) {
        this.imageView.setMovieResource(i);
    }
}
