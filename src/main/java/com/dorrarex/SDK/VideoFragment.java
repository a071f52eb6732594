/*
 * Plays an ad video from a URL inside a percent-positioned box, with a sound toggle, a close
 * button that appears late in playback and a thin progress bar on top of the video. newInstance
 * packs the placement and sound options into arguments, and onCreate unpacks them. onCreateView
 * builds the positioned container through applyLayout, and onViewCreated adds the VideoView and
 * its controls, then places them with layoutControls. Once the player is prepared, a
 * ProgressUpdateRunnable on the shared handler polls every 300 ms and feeds the VideoCallback.
 * Completion, error and destroy all end in release, which sets finished and drops the handler,
 * view and player.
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

import android.support.percent.PercentLayoutHelper.PercentLayoutInfo;
import android.support.percent.PercentRelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Alpha applied to both the sound and close buttons.
     */
    private static float soundButtonAlpha = 0.8f;
    /**
     * Button size and margin are in dp before getScale multiplies them; layoutControls halves the
     * margin.
     */
    private static float buttonSize = 28.333334f;
    private static float marginSize = 16.666666f;
    private final static String showCloseKey = "showclose";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Source of view ids for the RelativeLayout rules; it starts at 1 and nextViewId wraps it.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    private String videoUrl;
    int showCloseTime;
    /**
     * Set by release and CloseDelayRunnable; once it is true, CloseClickListener ignores taps.
     */
    boolean finished = false;
    VideoCallback playListener;

    FragmentInteractionListener callback;
    private ViewGroup container;
    private ImageButton soundButton;
    private float topMarginPercent;
    private float leftMarginPercent;
    private float aspectRatio;
    private float videoScale;

    ImageButton closeButton;
    Runnable progressRunnable;
    private MediaPlayer mediaPlayer;
    VideoView videoView;
    ProgressBar progressBar;
    // this variable is required to save user's saved Position
    private int savedPosition;
    /**
     * Whole seconds written by ProgressUpdateRunnable; currentSecond is what onMuteChanged and
     * onClose receive.
     */
    int currentSecond;
    int totalSecond;
    /**
     * True means volume 0. onCreate sets it from ifMute and soundType, and
     * SoundToggleClickListener flips it.
     */
    boolean muted;
    private int ifMute;
    /**
     * 1 forces sound on and 2 forces mute, overriding ifMute; any other value keeps the ifMute
     * result.
     */
    private int soundType = 0;
    /**
     * Only the value 1 lets a tap on the container ask the host for full screen.
     */
    int videoClickSwitch = 0;
    /**
     * Bound to the looper of the thread that builds the fragment; it runs progress polling, the
     * play-start report and the delayed close, and release sets it to null.
     */
    Handler handler = new Handler();

    /**
     * Each quartile flag ensures 0.25, 0.5 and 0.75 are reported at most once per fragment.
     */
    boolean quarterReported = false;
    boolean halfReported = false;
    boolean threeQuarterReported = false;

    /**
     * The Bundle keys must match the ones onCreate reads; param1 becomes videoUrl. Arguments
     * survive when the fragment is recreated.
     */
    public static VideoFragment newInstance(String param1, String param2,
                                            int showCloseTime, float topMarginPercent,
                                            float leftMarginPercent, float aspectRatio, float videoScale, int ifMute, int videoClickSwitch, int soundType) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(showCloseKey, showCloseTime);
        args.putFloat("topMarginPercent", topMarginPercent);
        args.putFloat("leftMarginPercent", leftMarginPercent);
        args.putFloat("aspectRatio", aspectRatio);
        args.putFloat("videoScale", videoScale);
        args.putInt("ifMute", ifMute);
        args.putInt("videoClickSwitch", videoClickSwitch);
        args.putInt("soundType", soundType);
        fragment.setArguments(args);
        return fragment;
    }
    public void initProgressRunnable(){
        // A fresh poller on each call; onPrepared posts it once and it then reposts itself.
        progressRunnable = new ProgressUpdateRunnable(this);
    }

    /**
     * Lock-free counter that returns the current id and advances it, keeping ids in 1..0x00FFFFFF.
     * For example, a counter at 0x00FFFFFF returns that value and stores 1. A failed compareAndSet
     * means another thread moved the counter, so the loop retries.
     */
    public static int nextViewId(){
        for(;;) {
            int id = idCounter.get();
            int nextId = id + 1;
            if (nextId > 0x00FFFFFF) nextId = 1;
            if (idCounter.compareAndSet(id, nextId))
                return id;
        }

    }
    /**
     * Each resource is set to null after it is freed, so a second call skips it. Removing all
     * callbacks stops the self-reposting progress poller before the handler is dropped.
     */
    private void release(){
        finished = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(videoView!=null){
            videoView.stopPlayback();
            videoView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * Sizes both buttons to buttonSize*getScale() dp. In either branch the close button is pinned
     * to the video's top-right and the sound button to its bottom-right, each inset by half the
     * scaled margin. Needs videoView's id, so it runs after onViewCreated has set it.
     */
    public void layoutControls(boolean isOnline){
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams.height = Utils.dipToPx(getActivity(), buttonSize*getScale());
        layoutParams.width = Utils.dipToPx(getActivity(), buttonSize*getScale());
        PercentRelativeLayout.LayoutParams layoutParams2 = (PercentRelativeLayout.LayoutParams) soundButton.getLayoutParams();
        layoutParams2.height = Utils.dipToPx(getActivity(), buttonSize*getScale());
        layoutParams2.width = Utils.dipToPx(getActivity(), buttonSize*getScale());
        PercentRelativeLayout.LayoutParams layoutParams3 = (PercentRelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // The bar's height is 2 dp scaled, but never less than 2 px.
        layoutParams3.height = Utils.dipToPx(getActivity(), 2*getScale())>2?Utils.dipToPx(getActivity(), 2*getScale()):2;
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(isOnline){
            layoutParams.topMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
            layoutParams.rightMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, videoView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
            layoutParams2.bottomMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
            layoutParams2.rightMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
        }else{
            layoutParams.topMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
            layoutParams.rightMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, videoView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
            layoutParams2.bottomMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
            layoutParams2.rightMargin = Utils.dipToPx(getActivity(), marginSize*getScale()) / 2;
        }
        // The bar spans the video's width and sits on its bottom edge.
        layoutParams3.addRule(RelativeLayout.ALIGN_LEFT, videoView.getId());
        layoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
        layoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
    }

    /**
     * Casts the container's params, so onCreateView must already have given it
     * PercentRelativeLayout.LayoutParams. Margin percents are applied only within [0, 1); for example, -1 leaves
     * them at the defaults.
     */
    private void applyLayout() {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) container.getLayoutParams();
        PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
        if (topMarginPercent >= 0 && topMarginPercent < 1.0f) {
            percentLayoutInfo.topMarginPercent = topMarginPercent;
        }
        if (leftMarginPercent >= 0 && leftMarginPercent < 1.0f) {
            percentLayoutInfo.leftMarginPercent = leftMarginPercent;
        }
        // Full screen only when the scale is exactly 1 and both margins are exactly 0.
        if(videoScale == 1 && topMarginPercent == 0 && leftMarginPercent== 0){
            // fullscreen
            percentLayoutInfo.aspectRatio = 1;
            percentLayoutInfo.heightPercent = 1;
            percentLayoutInfo.widthPercent = 1;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            if(topMarginPercent==0 && leftMarginPercent == 0){
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            // A scale outside (0, 1] leaves the WRAP_CONTENT size from onCreateView. Otherwise the
            // scale drives the height when aspectRatio is above 1 and the width otherwise, with
            // the other side set to 0. Example: scale 0.5 and aspect 1.78 give heightPercent 0.5.
            if (videoScale > 0 && videoScale <= 1.0f ) {
                percentLayoutInfo.aspectRatio = aspectRatio;
                if(aspectRatio > 1){
                    layoutParams.height = 0;
                    percentLayoutInfo.heightPercent = videoScale;
                }else{
                    layoutParams.width = 0;
                    percentLayoutInfo.widthPercent = videoScale;
                }
            }
        }
        // Centred whenever neither resolved margin percent is positive.
        if (percentLayoutInfo.topMarginPercent > 0 || percentLayoutInfo.leftMarginPercent > 0) {

        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Acts only while the player is playing; otherwise neither the volume nor the icon changes.
     * Player-state exceptions are printed and swallowed.
     */
    public void unmute() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.setVolume(1.0f, 1.0f);
                soundButton.setImageBitmap(loadIcon("cl_sound_on"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the asset by screen density: 320 dpi gives "_56", 160 dpi gives "_28", and every
     * other density gives "_85". For example, "cl_sound_on" at 320 dpi loads
     * "cl_sound_on_56px.png".
     */
    private Bitmap loadIcon(String name){
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String iconSuffix;
        switch (metrics.densityDpi){
            case DisplayMetrics.DENSITY_XHIGH:
                iconSuffix = "_56";
                break;
            case  DisplayMetrics.DENSITY_MEDIUM:
                iconSuffix = "_28";
                break;
            default:
                iconSuffix = "_85";
        }
        return Utils.loadImage(getActivity(), name+iconSuffix+"px.png");
    }

    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * Must be set before the player is prepared, or the duration and start callbacks are skipped;
     * onDestroy clears it.
     */
    public void setListener(VideoCallback videoCallback){
        this.playListener = videoCallback;
    }

    public void mute() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.setVolume(0.0f, 0.0f);
                soundButton.setImageBitmap(loadIcon("cl_sound_off"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework also calls onAttach(Context), which runs the same check, so
        // here it runs only on older versions.
        if(Build.VERSION.SDK_INT < 23) {
            if (activity instanceof FragmentInteractionListener) {
                callback = (FragmentInteractionListener) activity;
            } else {
                throw new RuntimeException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            callback = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    /**
     * Returns videoScale when it is non-zero. Otherwise it derives the scale from the margins:
     * both set gives 1 minus the smaller one (top 0.2, left 0.1 gives 0.9), one set gives 1 minus
     * that one, and none set, or both -1, gives 0.8.
     */
    public float getScale(){
        // video scale
        float factor = 0.8f;
        if (Math.abs(videoScale - 0) != 0) {
            factor = videoScale;
        } else if (Math.abs(topMarginPercent - 0) != 0 && Math.abs(leftMarginPercent - 0) != 0) {
            if ( topMarginPercent != -1 || leftMarginPercent != -1) {
                if(topMarginPercent - leftMarginPercent > 0){
                    factor = 1 - leftMarginPercent;
                }else{
                    factor = 1 - topMarginPercent;
                }
            }
        } else if (Math.abs(topMarginPercent - 0) != 0) {
            factor = 1 - topMarginPercent;
        } else if (Math.abs(leftMarginPercent - 0) != 0) {
            factor = 1 - leftMarginPercent;
        }
        return factor;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // inform ad container about completion of video
            if (playListener != null) {
                playListener.onPlayerFinished();
                playListener.onProgress(1.0f);
            }
            release();

    }

    /**
     * The containsKey guards mean the getFloat and getInt defaults are never used; a missing key
     * keeps the field default (0 for margins, aspectRatio and videoScale).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoUrl = getArguments().getString(ARG_PARAM1);
            showCloseTime = getArguments().getInt(showCloseKey);
            if(getArguments().containsKey("topMarginPercent"))
                topMarginPercent = getArguments().getFloat("topMarginPercent", 0);
            if(getArguments().containsKey("leftMarginPercent"))
                leftMarginPercent = getArguments().getFloat("leftMarginPercent", 0);
            if(getArguments().containsKey("aspectRatio"))
                aspectRatio = getArguments().getFloat("aspectRatio", 1);
            if(getArguments().containsKey("videoScale"))
                videoScale = getArguments().getFloat("videoScale", 1);
            if(getArguments().containsKey("ifMute"))
                ifMute = getArguments().getInt("ifMute", 0);
            // A missing ifMute stays 0, so the video starts muted. Example: ifMute 1 with
            // soundType 0 has sound; ifMute 1 with soundType 2 is muted.
            if (ifMute == 0) {
                muted = true;
            }
            if(getArguments().containsKey("soundType"))
                soundType = getArguments().getInt("soundType", 0);
            if(soundType == 1) {
                muted = false;
            }else if(soundType == 2){
                muted = true;
            }
            if(getArguments().containsKey("videoClickSwitch"))
                videoClickSwitch = getArguments().getInt("videoClickSwitch", 0);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer layout fills the parent, and the inner container is the box applyLayout
        // positions and sizes.
        PercentRelativeLayout containerLayout = new PercentRelativeLayout(getActivity());
        containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup layout = new PercentRelativeLayout(getActivity());
        layout.setLayoutParams(new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.container = layout;
        containerLayout.addView(layout);
        applyLayout();
        return containerLayout;
    }

    @Override
    public void onDestroy() {
        // Releases playback before dropping the listener, so no callback fires from a destroyed
        // fragment.
        release();
        playListener = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Releases first, then reports the two MediaPlayer codes. Returning true marks the error
        // as handled, so VideoView shows no dialog and does not call onCompletion.
        release();
        // inform ad container about the playback error
        if (playListener != null)
            playListener.onPlayerError(new Error("MediaPlayer Error i = [" + i + "], i1 = [" + i1 + "]"));

        return true;
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    /**
     * Applies the mute on every prepare. On the first prepare (no player held) it reports the
     * duration in whole seconds, posts the progress-0 report and starts polling and playback. On a
     * later prepare it replaces the held player and installs SeekCompleteListener to resume after
     * onResume's seek.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        if (muted) {
            player.setVolume(0.0f, 0.0f);
            soundButton.setImageBitmap(loadIcon("cl_sound_off"));
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = player;
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
        }
        else {
            if (playListener != null) {
                playListener.onPlayerStart(player.getDuration() / 1000);
                // Posted only when a listener exists, because PlayStartRunnable calls it without a
                // null check.
                handler.post(new PlayStartRunnable(this));
            }
            mediaPlayer = player;
            // video quartile event instance
            initProgressRunnable();
            // progress ui handler
            handler.post(progressRunnable);
            videoView.start();
        }
        // The max is in milliseconds, matching the raw positions the poller passes to setProgress.
        progressBar.setMax(player.getDuration());
        progressBar.setVisibility(View.VISIBLE);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * The first start comes from onPrepared; here playback resumes only when onPause saved a
     * position.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(savedPosition>0 && videoView != null) {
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
        // Any failure while building the views is printed and swallowed, which can leave part of
        // the UI unbuilt.
        try {
            super.onViewCreated(view, savedInstanceState);
            Activity activity = getActivity();
            videoView = new VideoView(activity);
            try {
                // The id lets layoutControls anchor the buttons and bar to the video.
                videoView.setId(nextViewId());
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.requestFocus();
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
                videoView.setOnPreparedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(videoView);
            // The video has its own click listener, so taps on it stop there; only taps on the
            // container outside the video reach the full-screen listener.
            container.setOnClickListener(new FullscreenClickListener(this));
            videoView.setOnClickListener(new BlankClickListener(this));
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) videoView.getLayoutParams();
            PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            // Repeats applyLayout's full-screen rule for the video inside the container.
            if(videoScale == 1 && topMarginPercent == 0 && leftMarginPercent== 0){
                // fullscreen
                percentLayoutInfo.aspectRatio = 1;
                percentLayoutInfo.heightPercent = 1;
                percentLayoutInfo.widthPercent = 1;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            // progress bar
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            // Hidden until onPrepared sets the max.
            progressBar.setVisibility(View.GONE);
            container.addView(progressBar);
            // sound button
            soundButton = new ImageButton(activity);
            soundButton.setId(nextViewId());
            soundButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            soundButton.setBackgroundColor(Color.TRANSPARENT);
            soundButton.setPadding(0, 0, 0, 0);
            soundButton.setImageBitmap(loadIcon("cl_sound_on"));
            soundButton.setAlpha(soundButtonAlpha);
            container.addView(soundButton);
            // close button
            closeButton = new ImageButton(activity);
            closeButton.setId(nextViewId());
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Hidden until ProgressUpdateRunnable sees that few enough seconds remain.
            closeButton.setVisibility(View.GONE);
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setPadding(0, 0, 0, 0);
            closeButton.setImageBitmap(loadIcon("cl_close_video"));
            closeButton.setAlpha(soundButtonAlpha);
            container.addView(closeButton);
            // layout controls
            if (aspectRatio > 0) {
                layoutControls(false);
            } else {
                layoutControls(true);
            }
            // listener
            soundButton.setOnClickListener(new SoundToggleClickListener(this));
            closeButton.setOnClickListener(new CloseClickListener(this));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
