/*
 * Plays one local file at a time in a SurfaceView, starting by itself once the MediaPlayer is
 * prepared. setVideoPath creates or resets the player and prepares it asynchronously; onPrepared
 * starts playback and the progress task, which reposts itself while the video plays. The prepared
 * flag guards the player calls that need preparation, and since the surface may come before or
 * after the player, whichever arrives second hands the display over.
 */
package com.zalrelor.youlansdk.views.base;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.youlansdk.utils.Logger;
import com.zalrelor.youlansdk.utils.Utils;

/**
 * Plays a local video file as soon as it is prepared, with an optional progress bar, sound
 * toggle and close button, and tells its listener the start, the progress in percent (four times
 * a second), the end and errors.
 */
public class AdVideoView extends RelativeLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface AdMediaPlayerListener {
        /** @param duration the video's length in milliseconds */
        void onPlayStarted(int duration);

        void onProgress(int percentage);

        void onCompletion();

        /**
         * what is the MediaPlayer code, or 0 when the file could not even be set up.
         */
        void onError(int what, String message);
    }

    private static final int PROGRESS_INTERVAL_MS = 250;

    private final SurfaceView surfaceView;
    private final ProgressBar progressBar;
    private final TextView soundButton;
    private final TextView closeButton;
    /**
     * Main-looper handler running progressTask; removeCallbacks on it is how each stop cancels the
     * loop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private AdMediaPlayerListener listener;
    /**
     * True from onPrepared until completion, error, a new path or stop; MediaPlayer rejects pause
     * and stop before preparation.
     */
    private boolean prepared = false;
    /**
     * Set only by pause(), so resume() restarts what pause() stopped and never a finished video.
     */
    private boolean paused = false;
    /**
     * Survives a new path, since onPrepared applies it again.
     */
    private boolean muted = false;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // When playback is paused or over the task is not reposted, so the loop ends itself
            // until something posts it again.
            if (player != null && prepared && player.isPlaying()) {
                int duration = player.getDuration();
                // With no known duration (0 or less) the tick skips reporting but keeps looping.
                if (duration > 0) {
                    // Long maths keeps 100 × position from overflowing int; e.g. 7,500 ms of
                    // 30,000 gives 25.
                    int percentage = (int) (100L * player.getCurrentPosition() / duration);
                    progressBar.setProgress(percentage);
                    if (listener != null) {
                        listener.onProgress(percentage);
                    }
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AdVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, surfaceParams);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 4));
        progressParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBar, progressParams);

        soundButton = button(context, "静音");
        soundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label then offers the opposite action; before a player exists applyVolume
                // does nothing, and onPrepared applies the choice later.
                muted = !muted;
                soundButton.setText(muted ? "开启声音" : "静音");
                applyVolume();
            }
        });
        LayoutParams soundParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        soundParams.addRule(ALIGN_PARENT_TOP);
        soundParams.addRule(ALIGN_PARENT_LEFT);
        addView(soundButton, soundParams);

        closeButton = button(context, "关闭");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frees the player before leaving the parent; the stopPlayback from
                // onDetachedFromWindow then finds it null and only cancels the loop.
                stopPlayback();
                Utils.closeSelf(AdVideoView.this);
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // Black at alpha 0x99, about 60%, so the video shows through.
        button.setBackgroundColor(0x99000000);
        int pad = Utils.dip2px(context, 8);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        return button;
    }

    public void setShowSoundButton(boolean show) {
        soundButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowCloseButton(boolean show) {
        closeButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowProgress(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAdMediaPlayerListener(AdMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void loadVideo(String path) {
        setVideoPath(path);
    }

    /** Plays the file from its start, replacing whatever played before. */
    public void setVideoPath(String path) {
        // Clearing the old loop and state first keeps progress of the previous video from reaching
        // the listener.
        handler.removeCallbacks(progressTask);
        prepared = false;
        paused = false;
        progressBar.setProgress(0);
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            } else {
                // reset returns a reused player to the idle state, the only one where
                // setDataSource is allowed.
                player.reset();
            }
            // Only when the surface exists; otherwise surfaceCreated sets the display later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(AdVideoView.class, e);
            // A bad path or a player call in the wrong state ends here, reported with what = 0.
            if (listener != null) {
                listener.onError(0, "cannot play " + path);
            }
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
            handler.removeCallbacks(progressTask);
        }
    }

    public void resume() {
        if (player != null && prepared && paused) {
            paused = false;
            player.start();
            handler.post(progressTask);
        }
    }

    private void stopPlayback() {
        handler.removeCallbacks(progressTask);
        // stop needs a prepared player; release alone works in any state.
        if (player != null && prepared) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Volume goes first so a muted view never sounds, then start, the listener and the loop.
        applyVolume();
        mp.start();
        if (listener != null) {
            listener.onPlayStarted(mp.getDuration());
        }
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        prepared = false;
        // Forces a full bar, since the last tick can fall up to 250 ms before the end.
        progressBar.setProgress(100);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (listener != null) {
            listener.onError(what, "media error " + what + "/" + extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drops the dead surface from the player; surfaceCreated hands a new one over.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }
}
