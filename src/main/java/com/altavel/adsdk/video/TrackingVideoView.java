/*
 * The VideoView inside VideoPlayerView. It tells its listeners, in the name of its owner Player,
 * when playback starts (once the video is prepared), pauses, resumes, completes or fails, and
 * polls the position to report progress once per whole second played, in ms.
 */
package com.altavel.adsdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import java.util.ArrayList;

public class TrackingVideoView extends VideoView {
	/**
	 * The position is checked four times a second, so each whole second is reported within about
	 * 250 ms of being reached.
	 */
	private static final int POLL_MS = 250;

	private final Player owner;
	private final ArrayList<VideoPlayerListener> callbacks = new ArrayList<VideoPlayerListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayState state = PlayState.STOPPED;
	/**
	 * Starts at -1 so the first poll always reports, second 0 included.
	 */
	private int lastSecond = -1;
	/**
	 * prepared and started gate onVideoPlay: it fires once per playback, after both preparation
	 * and a start call, whichever comes last.
	 */
	private boolean prepared, started;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			// Integer division floors the position: e.g. 2750 ms gives second 2, reported as 2000
			// ms.
			int second = getCurrentPosition() / 1000;
			// A duration of 0 or less means no media is ready yet, so nothing is reported.
			if (second != lastSecond && getDuration() > 0) {
				lastSecond = second;
				for (VideoPlayerListener l : listeners()) {
					l.onVideoProgress(owner, second * 1000, getDuration());
				}
			}
			// Reposts itself; pause and stopPolling remove it.
			handler.postDelayed(this, POLL_MS);
		}
	};

	public TrackingVideoView(Context context, Player owner) {
		super(context);
		this.owner = owner;
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				firePlay();
			}
		});
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPolling();
				for (VideoPlayerListener l : listeners()) {
					l.onVideoComplete(TrackingVideoView.this.owner);
				}
			}
		});
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopPolling();
				for (VideoPlayerListener l : listeners()) {
					l.onVideoError(TrackingVideoView.this.owner);
				}
				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls the completion listener.
				return true;
			}
		});
	}

	public void addCallback(VideoPlayerListener callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(VideoPlayerListener callback) {
		callbacks.remove(callback);
	}

	/**
	 * Listeners are called on a copy, so one of them may add or remove callbacks during the call.
	 */
	private ArrayList<VideoPlayerListener> listeners() {
		return new ArrayList<VideoPlayerListener>(callbacks);
	}

	@Override
	public void start() {
		// super.start runs even when already playing; the state check only stops repeat events.
		super.start();
		if (state == PlayState.PLAYING) {
			return;
		}
		boolean resumed = state == PlayState.PAUSED;
		state = PlayState.PLAYING;
		// Removing before posting keeps a single poll loop running.
		handler.removeCallbacks(poll);
		handler.post(poll);
		if (resumed) {
			for (VideoPlayerListener l : listeners()) {
				l.onVideoResume(owner);
			}
		} else {
			firePlay();
		}
	}

	private void firePlay() {
		// Called from both start and onPrepared; whichever happens second fires the event.
		if (prepared && !started && state == PlayState.PLAYING) {
			started = true;
			for (VideoPlayerListener l : listeners()) {
				l.onVideoPlay(owner);
			}
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (state == PlayState.PLAYING) {
			state = PlayState.PAUSED;
			handler.removeCallbacks(poll);
			for (VideoPlayerListener l : listeners()) {
				l.onVideoPause(owner);
			}
		}
	}

	@Override
	public void stopPlayback() {
		stopPolling();
		// Clearing both flags lets the next prepare and start fire onVideoPlay again.
		prepared = false;
		started = false;
		super.stopPlayback();
	}

	private void stopPolling() {
		state = PlayState.STOPPED;
		handler.removeCallbacks(poll);
	}
}
