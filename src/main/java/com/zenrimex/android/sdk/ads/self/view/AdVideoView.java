/*
 * Wraps a MediaPlayer in a SurfaceView and relays preparation, completion and window-focus changes
 * to a VideoListener. setData replaces any earlier player and prepares asynchronously; the
 * prepared flag gates start, pause, stop and isPlaying until onPrepared sets it. The surface
 * callbacks attach or detach the display, because the surface can appear after playback has been
 * set up, or disappear while it runs.
 */
package com.zenrimex.android.sdk.ads.self.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

/** A video in an ad page: a SurfaceView that plays one file and tells its listener how it goes. */
public class AdVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface VideoListener {
		void onVideoCompletion();

		/** duration in ms, then the video's width and height */
		void onVideoPrepared(int duration, int width, int height);

		void onVideoGetFocus();

		void onVideoLoseFocus();
	}

	private final VideoListener listener;
	private MediaPlayer player;
	private boolean prepared;

	public AdVideoView(Activity activity, VideoListener listener) {
		super(activity);
		this.listener = listener;
		getHolder().addCallback(this);
	}

	/** Prepares the file; the listener hears onVideoPrepared when it can play. */
	public void setData(String path) {
		// Releasing first means each view owns at most one player and clears prepared, so the
		// controls stay inert until the new file is ready.
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				listener.onVideoPrepared(mp.getDuration(), mp.getVideoWidth(), mp.getVideoHeight());
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onVideoCompletion();
			}
		});
		try {
			player.setDataSource(path);
			// When the surface does not exist yet, surfaceCreated attaches it later instead.
			if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
				player.setDisplay(getHolder());
			}
			player.prepareAsync();
		} catch (Exception e) {
			ZplayDebug.e("AdVideoView", "cannot play " + path, e, true);
			// A file that cannot be opened is reported as a completion, so the listener moves on
			// as if the video had ended.
			listener.onVideoCompletion();
		}
	}

	public void start() {
		// MediaPlayer rejects start, pause and stop before preparation, so these calls do nothing
		// until onPrepared has run.
		if (player != null && prepared) {
			player.start();
		}
	}

	public void pause() {
		if (player != null && prepared) {
			player.pause();
		}
	}

	public void stop() {
		if (player != null && prepared) {
			player.stop();
			// After stop the player needs to be prepared again, so start does nothing until
			// setData is called once more.
			prepared = false;
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Cleared even when there is no player, so isPrepared is false after any release.
		prepared = false;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			listener.onVideoGetFocus();
		} else {
			listener.onVideoLoseFocus();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			// Detaches the dying surface; the player itself is kept and reattached in
			// surfaceCreated.
			player.setDisplay(null);
		}
	}
}
