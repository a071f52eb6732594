/*
 * Plays one video URL full screen inside a RelativeLayout built in code. The layout adds a mute
 * toggle, a close button that appears near the end, and a thin progress bar. onCreate turns the
 * factory arguments into mute and click flags, and onCreateView builds the views and registers the
 * fragment as the VideoView's prepared, completion and error listener. onPrepared starts playback
 * and a runnable on the shared handler that polls every 300 ms. It drives the progress bar, the
 * close button's visibility and the VideoCallback progress events. releasePlayer runs on
 * completion, on error and in onDestroy; it ends polling and nulls the handler, view and player
 * fields.
 */
package com.dorrarex.SDK;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple {@link Fragment} subclass that plays a full-screen video.
 * Activities that contain this fragment must implement the
 * {@link FullScreenVideoListener} interface
 * to handle interaction events.
 * Use the {@link FullScreenVideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FullScreenVideoFragment extends Fragment
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Multiplier for every dp size in layoutControls; for example the buttons get 85/3 × 0.8 ≈
     * 22.7 dp.
     */
    private float scale = .8f;
    private static float buttonAlpha = .8f;
    /**
     * About 28.3 dp before scaling; the margin below is about 16.7 dp.
     */
    private static float buttonSize = 85f / 3f;
    private static float buttonMargin = 50f / 3f;
    /**
     * Bundle key for the close threshold; newInstance and onCreate must use the same string.
     */
    private static String showCloseKey = "showclose";
    /**
     * Static, so ids from nextId are shared by every instance of this fragment in the process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    private String videoUrl;
    VideoView videoView;

    /**
     * Receives playback events; set through setListener and cleared in onDestroy, so it may be
     * null.
     */
    VideoCallback listener;
    /**
     * Host activity captured in onAttach and cleared in onDetach; it is used only for taps on the
     * root view.
     */
    FullScreenVideoListener callback;
    /**
     * True while playback should be silent: decided in onCreate, applied in onPrepared, flipped by
     * the sound button.
     */
    boolean muted;
    private MediaPlayer mediaPlayer;
    /**
     * Position in milliseconds taken in onPause; onResume seeks back to it when it is above zero.
     */
    private int savedPosition;

    /**
     * Whole seconds, truncated, refreshed by the polling runnable and passed along with mute and
     * close events.
     */
    int currentSeconds;
    int durationSeconds;

    /**
     * Value of the "ifMute" argument; 0, which is also the default when the key is absent, makes
     * playback start muted unless soundType overrides it.
     */
    private int muteFlag;
    private int soundType = 0; // 0设置 1打开 2静音
    ProgressBar progressBar;
    private ViewGroup rootView;

    /**
     * Number of remaining whole seconds at or below which the close button is shown.
     */
    int closeThreshold;
    ImageButton closeButton;
    private ImageButton soundButton;
    /**
     * Set by releasePlayer or by the delayed stop after a close tap; a close tap does nothing once
     * it is true.
     */
    boolean stopped = false;

    /**
     * When 1, taps on the root view are forwarded to the host activity.
     */
    int clickSwitch = 0;

    /**
     * Picks an icon variant by screen density: medium gives "_28", xhigh gives "_56", and every
     * other density gives "_85". For example "cl_close_video" on an xhigh screen loads
     * "cl_close_video_56px.png". The fragment must be attached because getActivity is used.
     */
    private Bitmap loadIcon(String base) {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String picSuffix = "";
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                picSuffix = "_28";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                picSuffix = "_56";
                break;
            default:
                picSuffix = "_85";
                break;
        }
        return Utils.loadBitmap(this.getActivity(),base+picSuffix+"px.png");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FullScreenVideoFragment.
     */
    public static FullScreenVideoFragment newInstance(String videoUrl, int closeTime, int mute, int orientation, int clickSwitch, int soundType) {
        // Arguments go into a Bundle so they survive recreation of the fragment; onCreate reads
        // them back by the same keys.
        FullScreenVideoFragment fragment = new FullScreenVideoFragment();
        Bundle args = new Bundle();
        args.putString("param1", videoUrl);
        args.putInt(showCloseKey, closeTime);
        args.putInt("ifMute", mute);
        args.putInt("appOrientation", orientation);
        args.putInt("videoClickSwitch", clickSwitch);
        args.putInt("soundType", soundType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int nextId() {
        // Compare-and-set loop: if another thread changes the counter between get and
        // compareAndSet, it retries. The old value is returned. When the counter holds 0x00FFFFFF,
        // that value is returned and the counter wraps to 1, so ids stay within 1..0x00FFFFFF.
        for (; ; ) {
            final int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    private void releasePlayer() {
        // Marked first so the close button's handler ignores taps from now on.
        stopped = true;
        if (handler != null) {
            // Dropping every pending message ends the polling loop and any delayed stop queued by
            // the close button.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Acts only while the player exists and is playing; otherwise volume and icon stay unchanged.
     * Exceptions, such as IllegalStateException from isPlaying on a released player, are printed
     * and swallowed.
     */
    public void unmute() {
        try {
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(1, 1);
                    soundButton.setImageBitmap(loadIcon("cl_sound_on"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(VideoCallback listener) {
        this.listener = listener;
    }

    /**
     * Mirror of unmute with zero volume and the sound-off icon; the same playing-only rule
     * applies.
     */
    public void mute() {
        try {
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0, 0);
                    soundButton.setImageBitmap(loadIcon("cl_sound_off"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resizes the params that addView created in onCreateView, so it must run after the views
     * exist. It puts the close button top-right and the sound button bottom-right, each pad pixels
     * square, and the progress bar at the bottom (-1 is MATCH_PARENT) at 0.8 dp high.
     */
    public void layoutControls() {
        int pad = Utils.dpToPx(getActivity(), buttonSize * scale);
        int buttonMarginPixels = Utils.dpToPx(getActivity(), buttonMargin * scale);
        RelativeLayout.LayoutParams closeParms = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeParms.height = pad;
        closeParms.width = pad;
        closeParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParms.setMargins(0, buttonMarginPixels, buttonMarginPixels, 0);


        RelativeLayout.LayoutParams soundParms = (RelativeLayout.LayoutParams) soundButton.getLayoutParams();
        soundParms.height = pad;
        soundParms.width = pad;
        soundParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        soundParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        soundParms.setMargins(0, 0, buttonMarginPixels, buttonMarginPixels);

        RelativeLayout.LayoutParams progParms = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        progParms.width =  -1;
        progParms.height = Utils.dpToPx(getActivity(), 1f * scale);
        progParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }



    /**
     * Handler() binds to the looper of the thread that builds the fragment. It runs the polling
     * runnable and the delayed stop, and releasePlayer sets it to null.
     */
    Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onAttach(Context context) {
        // On API 23 and up this path performs the check; super.onAttach(context) then forwards to
        // onAttach(Activity), which skips its own check there. A host that does not implement the
        // interface gets a RuntimeException.
        if (context instanceof FullScreenVideoListener) {
            callback = (FullScreenVideoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms call only the Activity overload, so the check is repeated for them.
        if (Build.VERSION.SDK_INT < 23) {
            if (activity instanceof FullScreenVideoListener) {
                callback = (FullScreenVideoListener) activity;
            } else {
                throw new RuntimeException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    /**
     * Builds the polling runnable, which reposts itself every 300 ms until the handler's callbacks
     * are removed; completionSent belongs to each runnable instance.
     */
    public void initProgressRunnable() {
        progressRunnable = new Runnable() {

            boolean completionSent;

            @Override
            public void run() {
                try {


                    int current = videoView.getCurrentPosition();
                    int duration = videoView.getDuration();

                    currentSeconds = current / 1000;
                    durationSeconds = duration / 1000;

                    // With a 30 s video and a threshold of 5, the button shows once currentSeconds
                    // reaches 25; with a threshold of 0 it shows only when current equals duration
                    // in whole seconds.
                    if (durationSeconds - currentSeconds <= closeThreshold) {
                        if (closeButton.getVisibility() != View.VISIBLE) {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    } else if (durationSeconds - currentSeconds > closeThreshold) {
                        if (closeButton.getVisibility() != View.INVISIBLE) {
                            closeButton.setVisibility(View.GONE);
                        }
                    }

                    // If durationSeconds is 0, the division gives NaN or Infinity and none of the
                    // quartile windows below can match.
                    float pct = ((float) currentSeconds / (float) durationSeconds);
                    float curDiff;
                    curDiff = pct - .25f;
                    // Each quartile fires once, while pct lies in [q, q+0.25). For a 30 s video at
                    // 8 s, pct is about 0.267 and the 25% event fires. A jump past the whole
                    // window skips that event.
                    if (curDiff >= 0 && curDiff < 0.25f) {
                        if (!reached25) {
                            reached25 = true;
                            listener.onProgress(.25f);
                        }
                    }
                    curDiff = pct - .5f;
                    if (curDiff >= 0f && curDiff < .25f) {
                        if (!reached50) {
                            reached50 = true;
                            listener.onProgress(.5f);
                        }
                    }
                    curDiff = pct - .75f;
                    if (curDiff >= 0f && curDiff < .25f) {
                        if (!reached75) {
                            reached75 = true;
                            listener.onProgress(.75f);
                        }
                    }
                    // Milliseconds, to match setMax(duration) in onPrepared.
                    progressBar.setProgress(current);

                    // Report once when 80% (long videos) or 60% (videos up to 10s) has been watched
                    if (!completionSent) {
                        // Thresholds are compared in whole seconds. A 60 s video fires at 48 s,
                        // since 48000/1000 = 48. An 8 s video fires at 4 s, since 4800/1000 = 4.
                        // Exactly 10 s uses the 60% branch, and a video shorter than 1 s never
                        // fires.
                        if (duration / 1000 > 10) {
                            if (current / 1000 >= ((int) (duration * .8)) / 1000) {
                                if (listener != null) listener.onFinished();
                                completionSent = true;

                            }
                        } else if (duration / 1000 > 0 && duration / 1000 <= 10) {
                            if (current / 1000 >= ((int) (duration * .6)) / 1000) {
                                if (listener != null) listener.onFinished();
                                completionSent = true;

                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so one failing tick does not end the loop.
                handler.postDelayed(progressRunnable, 300);

            }
        };
    }

    Runnable progressRunnable;
    /**
     * Fields of the fragment that are never reset, so each quartile is reported at most once per
     * fragment.
     */
    boolean reached25, reached50, reached75;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If soundType is 1, sound is on; if it is 2, playback is muted. Otherwise muteFlag
        // decides: 0 means muted. For example, ifMute=1 with soundType=0 plays with sound, and
        // ifMute=0 with soundType=1 also plays with sound.
        if (getArguments() != null) {
            videoUrl = getArguments().getString("param1");
            closeThreshold = getArguments().getInt(showCloseKey);
            if (getArguments().containsKey("ifMute")) {
                muteFlag = getArguments().getInt("ifMute", 0);
            }
            if (muteFlag == 0) {
                muted = true;
            }
            if (getArguments().containsKey("soundType")) {
                soundType = getArguments().getInt("soundType", 0);
            }
            if (soundType == AdConfig.SOUNDTYPE_OPENED) {
                muted = false;
            } else if (soundType == AdConfig.SOUNDTYPE_CLOSED) {
                muted = true;
            }
            if (getArguments().containsKey("videoClickSwitch")) {
                clickSwitch = getArguments().getInt("videoClickSwitch", 0);
            }


        }


    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reports full progress before release, while the listener is still set.
        if (listener != null) {
            listener.onPlayerFinished();
            listener.onProgress(1f);
        }
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        // Releases before super and then drops the listener, so no playback events follow
        // destruction.
        releasePlayer();
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Root-view taps after detach find a null callback and do nothing.
        callback = null;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning true marks the error as handled by the standard MediaPlayer contract, so the
        // completion listener is not called as well.
        releasePlayer();
        if (listener != null) listener.onPlayerError(new Error("MediaPlayer Error i = [" + i + "], i1 = [" + i1 + "]"));
        return true;
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            // If releasePlayer has already run, videoView is null and no position is saved.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }

        super.onPause();
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Applied on every prepare, so a re-prepare after resuming stays silent too.
        if (muted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
            soundButton.setImageBitmap(loadIcon("cl_sound_off"));
        }

        // A later prepare keeps the new player and restarts playback once the seek requested in
        // onResume completes. The first prepare reports the duration, starts polling and starts
        // the video.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mediaPlayer = mediaPlayer;
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
        } else {
            if (listener != null) {
                // Whole seconds, truncated; the zero-progress event is posted so it arrives after
                // this callback returns.
                listener.onPlayerStart(mediaPlayer.getDuration() / 1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(0.0f);
                    }
                });
            }
            this.mediaPlayer = mediaPlayer;
            initProgressRunnable();
            handler.post(progressRunnable);
            videoView.start();
        }
        // Runs on every prepare; the progress bar stays hidden until the duration is known, and
        // its maximum is in milliseconds.
        layoutControls();
        progressBar.setMax(mediaPlayer.getDuration());
        progressBar.setVisibility(View.VISIBLE);
        this.mediaPlayer.setScreenOnWhilePlaying(true);


    }

    @Override
    public void onResume() {
        super.onResume();

        // savedPosition is 0 on the first resume, so initial playback is left to onPrepared.
        if (savedPosition > 0 && videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view tree is built in code inside one try. A failure part way still returns
        // the partly filled root. The video is added first, so later children draw on top of it.
        rootView = new RelativeLayout(getActivity());
        try {
            Activity ctx = getActivity();

            videoView = new VideoView(ctx);

            videoView.requestFocus();
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnPreparedListener(this);

            videoView.setVideoURI(Uri.parse(videoUrl));
            rootView.addView(videoView);
            // Taps are forwarded only when clickSwitch is 1 and a host activity is attached.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickSwitch == 1) {
                        if(callback != null){
                            callback.onVideoClicked(true);
                        }
                    }
                }
            });
            // These are the default RelativeLayout params that addView assigned, edited in place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rootView.setBackgroundColor(Color.BLACK);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Hidden until onPrepared knows the duration.
            progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setVisibility(View.GONE);
            rootView.addView(progressBar);

            soundButton = new ImageButton(ctx);
            soundButton.setId(nextId());
            soundButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            soundButton.setBackgroundColor(Color.TRANSPARENT);
            soundButton.setPadding(0, 0, 0, 0);
            soundButton.setImageBitmap(loadIcon("cl_sound_on"));
            soundButton.setAlpha(buttonAlpha);

            closeButton = new ImageButton(ctx);
            closeButton.setId(nextId());
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeButton.setVisibility(View.GONE);
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setPadding(0, 0, 0, 0);
            closeButton.setImageBitmap(loadIcon("cl_close_video"));
            closeButton.setAlpha(buttonAlpha);

            rootView.addView(soundButton);
            rootView.addView(closeButton);


            // Flips muted even when mute or unmute did nothing, then reports the new state with
            // the current second.
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (muted) {
                        unmute();
                        muted = false;
                    } else {
                        mute();
                        muted = true;
                    }
                    if (listener != null) {
                        listener.onSoundMuteChanged(muted, currentSeconds);
                    }
                }
            });


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reports the close tap at once and stops playback 700 ms later; the player
                    // itself is released only through releasePlayer.
                    if (!stopped) {
                        if (listener != null) listener.onPlayerSkip(currentSeconds);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopped = true;
                                try {
                                    videoView.stopPlayback();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 700);

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }
}
