/*
 * Frame layout that stacks a full-size TrackingVideoView, a bottom-left countdown label and a
 * centred loading label, and acts both as a Player and as its own listener. setup registers this
 * view on the inner video view, so play hides the loading label, an error shows it with a failure
 * text, and progress redraws the remaining time. Listeners given to addCallback go straight to the
 * inner view. pause saves the position in a static field that resume seeks back to.
 */
package com.altavel.adsdk.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.altavel.adsdk.utils.SDKLog;

public class VideoPlayerView extends FrameLayout implements Player, VideoPlayerListener {
	private static final String COUNTDOWN_PREFIX = "广告 ";

	private TrackingVideoView videoView = null;
	private TextView countdownTextView = null;
	private TextView loadingTextView = null;
	public VideoPlayerView(Context context) {
		super(context);

		setup();
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setup();
	}

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		setup();
	}

	/**
	 * Held per instance; setup resets it to -1 for every new view, and -1 means
	 * there is no position to restore.
	 */
	private int currentTime = -1;
	
	private void setup() {
		currentTime=-1;
		videoView = new TrackingVideoView(getContext(), this);
		videoView.addCallback(this);

		FrameLayout.LayoutParams videoLayout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(videoView, videoLayout);

		countdownTextView = new TextView(getContext());

		FrameLayout.LayoutParams textLayout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		countdownTextView.setTextColor(Color.WHITE);
		addView(countdownTextView, textLayout);
		
		loadingTextView = new TextView(getContext());

		FrameLayout.LayoutParams textLoadingLayout = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingTextView.setText("加载中... 请稍候!");
		loadingTextView.setTextColor(Color.WHITE);
		loadingTextView.setTextSize(14);
		addView(loadingTextView, textLoadingLayout);
	}

	@Override
	public void addCallback(VideoPlayerListener callback) {
		videoView.addCallback(callback);
	}

	@Override
	public VideoView getVideoView() {
		return videoView;
	}

	public void onVideoClick(Player player) {
	}

	public void onVideoComplete(Player player) {
		countdownTextView.setText("广告 0:00");
	}

	public void onVideoError(Player player) {
		loadingTextView.setVisibility(View.VISIBLE);
		loadingTextView.setText("加载失败...");
	}

	public void onVideoPause(Player player) {
	}

	public void onVideoPlay(Player player) {
		loadingTextView.setVisibility(View.GONE);
	}

	/**
	 * Both values are in ms, as TrackingVideoView reports them: duration 95000 and progress 20000
	 * leave 75 seconds, shown as the prefix followed by "1:15".
	 */
	@SuppressLint("StringFormatMatches")
	public void onVideoProgress(Player player, int progress, int duration) {
		int time_min = (duration - progress)/1000/60;
		String time_s = String.format("%02d", (duration - progress)/1000%60);
		
		// Only a capacity hint; the builder grows if the text is longer.
		int length = COUNTDOWN_PREFIX.length() + 4;;
		StringBuilder builder = new StringBuilder(length);

		builder.append(COUNTDOWN_PREFIX).append(time_min).append(':').append(time_s);
		countdownTextView.setText(builder.toString());
	}

	public void onVideoResume(Player player) {
	}

	@Override
	public void onVideoVolumeChanged(Player player, int volume) {
	}

	/**
	 * The position is captured before pausing so that resume can seek back to it.
	 */
	public void pause() {
		currentTime=videoView.getCurrentPosition();
		videoView.pause();
	}

	@Override
	public void playAd(String path) {
		
	if (path.startsWith("http")) {
		Uri uriVideo = Uri.parse(path);
		videoView.setVideoURI(uriVideo);
		} else {
			videoView.setVideoPath(path);
		}
		videoView.requestFocus();
		videoView.start();
	}

	public void removeCallback(VideoPlayerListener callback) {
		videoView.removeCallback(callback);
	}

	/**
	 * Seeks only when pause stored a position, then clears it so a later resume does not seek
	 * again.
	 */
	public void resume() {
		SDKLog.e("doll", " currentTime " + currentTime);
		videoView.resume();
		if (currentTime!=-1) {
			videoView.seekTo(currentTime);
			currentTime=-1;
		}
		videoView.start();
	}

	/**
	 * The listener goes to the inner video view, not to this frame.
	 */
	public void setOnTouchListener(final View.OnTouchListener listener) {
		videoView.setOnTouchListener(listener);
	}

	@Override
	public void stopAd() {
		videoView.stopPlayback();

	}
}
