/*
 * Wraps a VideoView so each playback step is reported through EventReporter and a ProgressTask
 * sends progress events at a fixed rate. Callers use prepare(path, volume) first: it registers the
 * prepared, error and info listeners and sets the source, and onPrepared later captures the
 * MediaPlayer and applies the stored volume. play() registers the completion listener, starts
 * playback and restarts the timer. Pause, stop, completion and error all stop the timer. The
 * package-private stopped flag is shared with ProgressTask, which reads it on every tick.
 */
package mobi.oneway.sdk.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Timer;

import mobi.oneway.sdk.base.BaseAdShowActivity;
import mobi.oneway.sdk.event.EventModule;
import mobi.oneway.sdk.event.PlayerEvent;
import mobi.oneway.sdk.port.Player;
import mobi.oneway.sdk.port.Unit;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.web.EventReporter;

public class VideoPlayerView extends VideoView implements MediaPlayer.OnPreparedListener {

	/**
	 * Delay before the first progress tick and the period between ticks, in milliseconds; with the
	 * default 500, ticks fire at 500, 1000, 1500 ms and so on.
	 */
	private int progressEventInterval = 500;
	private Timer progressTimer;
	/**
	 * Set only from the onPrepared, onError and onCompletion callbacks, so it stays null until one
	 * of them has run.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * Held from prepare until onPrepared applies it.
	 */
	private Float initialVolume;
	/**
	 * Last volume that was applied successfully; null until setVolume succeeds, and getVolume
	 * then reports the MediaPlayer default of 1.0.
	 */
	private Float volume = null;
	String videoPath; 
	private boolean infoListenerEnabled = true;
	/**
	 * Starts true, is cleared by startProgressTimer and set again by stopProgressTimer;
	 * ProgressTask skips its work while it is true.
	 */
	boolean stopped = true;
	
	public VideoPlayerView(Context context) {
		super(context);
	}

	public VideoPlayerView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * 开始计算视频播放时间
	 */
	private void startProgressTimer() {
		
		// A fresh Timer is needed on every start because a cancelled java.util.Timer cannot
		// schedule new tasks.
		this.progressTimer = new Timer();
		this.progressTimer.scheduleAtFixedRate(
			new ProgressTask(this),		//执行的任务
			progressEventInterval, 		//delay
			progressEventInterval);		//period
		this.stopped=false;
	}

	private void resetState() {
	}
	
	/**
	 * stop the timer that gets video time on ms
	 */
	public void stopProgressTimer() {
		// The null check makes repeated calls harmless, and nulling the field below is how
		// setProgressEventInterval tells whether the timer is running.
		if (this.progressTimer != null) {
			this.stopped=true;
			this.progressTimer.cancel();
			this.progressTimer.purge();
			this.progressTimer = null;
		}
	}
	
	/**
	 * Returns false only when setVideoPath throws; errors during the actual preparation arrive
	 * later through onError. The volume is only stored here, since no MediaPlayer exists yet.
	 */
	public boolean prepare(String path, Float volume) {
		initialVolume = volume;
		videoPath = path;
		boolean ret = true;
		resetState();
		this.setOnPreparedListener(this);
		
		this.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra){
				if (mp != null) {
					mediaPlayer = mp;
				}
				
				EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.GENERIC_ERROR, what, extra, videoPath);
				stopProgressTimer();
				/*
				 Return true if the method handled the error, false if it didn't. Returning false, or not having an OnErrorListener at all, 
				 will cause the OnCompletionListener to be called.
				 即true表示捕获异常  错误不会传播到complete，false则相反
				 */
				return true;
			}
		});

		// Re-applies the current flag so that the info listener matches it for this source.
		this.setInfoListenerEnabled(this.infoListenerEnabled);
		
		try {
			this.setVideoPath(videoPath);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			
			EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.PREPARE_ERROR, videoPath);
			Logger.exception("Error preparing video: " + videoPath, ex);
			ret = false;
		}
		
		return ret;
	}
	
	public void play() {
		Player.setState(1);
		
		// Completion marks the video as finished on the ad activity, if there is one, then reports
		// COMPLETED and stops the timer.
		this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp != null) {
					mediaPlayer = mp;
				}
				BaseAdShowActivity owActAdShow = Unit.getActAdShow();
				if(owActAdShow!=null){
					owActAdShow.setVideoPlayFinished(true);
				}
				EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.COMPLETED, videoPath);
				stopProgressTimer();
			}
		});
		
		this.start();
		// Stopping first means a repeated play() replaces the running timer instead of adding a
		// second one.
		this.stopProgressTimer();
		this.startProgressTimer();
		
		EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.PLAY, videoPath);
	}
	
	public void stop() {
		stopPlayback();
		this.stopProgressTimer();
		EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.STOP, videoPath);
	}
	
	public int getProgressEventInterval() {
		return progressEventInterval;
	}

	public float getVolume() {
		return volume != null ? volume : 1.0f;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == null) {
			Logger.error("error on VideoPlayerView.onPrepared: param mp is null.");
			return;
		}
		
		this.mediaPlayer = mp;
		
		// A null initialVolume fails on unboxing inside setVolume; that failure is caught and
		// logged there, and the volume is left unchanged.
		this.setVolume(initialVolume);
		
		EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.PREPARED, mp.getDuration(),
				mp.getVideoWidth(), mp.getVideoHeight(), videoPath);
	}

	@Override
	public void pause() {

		// If pausing throws, PAUSE_ERROR is reported and the early return skips both stopping the
		// timer and sending PAUSE.
		try {
			super.pause();
		} 
		catch (Exception player) {
			EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.PAUSE_ERROR, videoPath);
			
			Logger.exception("Error pausing video", player);
			return;
		}

		this.stopProgressTimer();
		
		EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.PAUSE, videoPath);
	}
	
	@Override
	public void seekTo(int milliseconds) {
		// Same pattern as pause: a failed seek sends SEEKTO_ERROR only. The progress timer is not
		// touched either way.
		try {
			super.seekTo(milliseconds);
		} 
		catch (Exception player) {
			EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.SEEKTO_ERROR, videoPath);
			
			Logger.exception("Error seeking video", player);
			return;
		}
		
		EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.SEEKTO, videoPath);
	}
	
	/**
	 * @param enabled true to register an OnInfoListener. default true;
	 */
	public void setInfoListenerEnabled(boolean enabled) {
		this.infoListenerEnabled = enabled;
		
		// VideoView.setOnInfoListener exists from API 17; on older levels only the flag is stored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 /*17*/) {
			if (!this.infoListenerEnabled) {
				this.setOnInfoListener(null);
			} else {
				this.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						
						EventReporter.getInstance().sendEvent(EventModule.PLAYER, PlayerEvent.INFO, what, extra, videoPath);
						
						// Returning true marks every info event as handled after it has been
						// forwarded.
						return true;
					}
				});
			}
		}
	}
	
	public void setProgressEventInterval(int progressEventInterval) {

		this.progressEventInterval = progressEventInterval;
		// Restarts the timer only while it is running, so the new period takes effect at once;
		// otherwise the value is used at the next play().
		if (this.progressTimer != null) {
			stopProgressTimer();
			startProgressTimer();
		}
	}
	
	public void setVolume(Float volume) {
		try {
			// Applies the same level to both channels and records it only if the call succeeds;
			// before prepare, mediaPlayer is null and the call falls into the catch.
			this.mediaPlayer.setVolume(volume, volume);
			this.volume = volume;
		}
		catch (Exception e) {
			Logger.exception("MediaPlayer generic error", e);
		}
	}
	
}
