/*
 * Runs a full-screen video ad with an HTML landing page behind it. onCreate reads the ad from the
 * intent, and loadAd stacks a web layer and then a video layer in one FrameLayout, so the video
 * covers the page until playback ends and its layer is removed. MediaPlayer callbacks drive the
 * countdown, the controls and the tracking reports. The end-page report needs both videoEnded, set
 * here, and pageLoaded, set by FullScreenWebViewClient, so whichever finishes last sends it. The
 * foreground and pausedByActivity flags, set by the lifecycle methods, gate the countdown,
 * completion handling and resume.
 */
package com.zenrimex.android.sdk.ads.self.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.view.ResourceLoader;
import com.zenrimex.android.sdk.ads.self.view.TouchWebView;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.ActionCallback;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;
import com.zenrimex.android.sdk.ads.utils.device.ScreenUtils;
import com.zenrimex.android.sdk.ads.utils.ui.WebViewFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class YumiFullScreenActivity extends Activity {
	private final String tag = "YumiFullScreenActivity";
	private final int loadTimeoutMs = 10000;

	/**
	 * Main-thread handler that FullScreenWebViewClient also uses for its timeout and progress
	 * re-checks.
	 */
	Handler handler = new Handler();
	AdResponse adResponse;
	AdDetail adData;
	FrameLayout rootLayout;
	FrameLayout videoLayout;
	FrameLayout loadingView;
	MediaPlayer mediaPlayer;

	/**
	 * Zero until reportPlayEndEvent sets it to the time the end page was reported;
	 * reportMediaPageClick measures click delay from it.
	 */
	private long playStartTime;
	/**
	 * Comes from the "last_request_time" extra, or -1 when that extra is missing.
	 */
	private long lastRequestTime;

	/**
	 * Token for the auto-hide thread in showControls: a newer value means a newer show, which
	 * cancels the older hide.
	 */
	long lastShowTime;
	TextView countdownText;
	/**
	 * While true, the countdown thread's loop stops at its next check; startCountdown resets it to
	 * false.
	 */
	boolean closeRequested;
	boolean finished;
	VoiceMode voiceMode;
	ImageView voiceButton;
	ImageView downloadButton;

	private WebView webView;

	int videoWidth;
	int videoHeight;
	/**
	 * True between onResume and onPause; while false the countdown holds still and completion
	 * callbacks are ignored.
	 */
	boolean foreground;
	/**
	 * Set only when pauseVideo actually paused a playing video, so resumeVideo restarts nothing
	 * the user never saw.
	 */
	boolean pausedByActivity;

	/**
	 * Keeps the play-complete report to once, even across replays.
	 */
	boolean completed;
	/**
	 * The player that last reported an error; its completion callback sends no play-complete
	 * report.
	 */
	MediaPlayer failedPlayer;
	/**
	 * Raised by each startCountdown call; an older countdown thread stops once it no longer
	 * matches.
	 */
	volatile int countdownGeneration;

	/**
	 * videoEnded and pageLoaded must both be true before the end-page report is sent.
	 */
	boolean videoEnded;
	boolean pageLoaded;
	/**
	 * Keep the start and end-page reports to one each per activity instance.
	 */
	private boolean startReported;
	private boolean endReported;

	/**
	 * Back is consumed with no action, so the close button on the web layer is the way out of the
	 * ad.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Needs a serializable "adResponse" extra; without it the cast yields null and getAdDetail
	 * throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent server = getIntent();
		adResponse = (AdResponse) server.getSerializableExtra("adResponse");
		adData = adResponse.getAdDetail();
		lastRequestTime = server.getLongExtra("last_request_time", -1);

		rootLayout = new FrameLayout(this);
		LayoutParams framelp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// rootLayout holds every layer; children added later draw on top.
		addContentView(rootLayout, framelp);

		loadAd();
	}

	/**
	 * Builds the layer under the video: a WebView for the landing page plus a close button at
	 * top-right and a replay button at top-left, each 35 dp with a 6 dp margin.
	 */
	@SuppressLint("RtlHardcoded")
	private FrameLayout buildWebLayout(final AdResponse response) {
		FrameLayout result = new FrameLayout(this);

		webView = WebViewFactory.create(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		result.addView(webView, params);
		result.setBackgroundColor(Color.BLACK);
		webView.setWebViewClient(new FullScreenWebViewClient(this, response));

		// close
		ImageView closeButton = new ImageView(this);
		closeButton.setBackgroundDrawable(ResourceLoader.getDrawable(
				"zplayad_media_close", this));
		// Closing reports, deletes the cached video file and finishes the activity.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeAd();
				closeRequested = true;
			}
		});
		FrameLayout.LayoutParams closelp = new FrameLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 35), ScreenUtils.dpToPx(this, 35));
		closelp.gravity = Gravity.RIGHT | Gravity.TOP;
		closelp.rightMargin = ScreenUtils.dpToPx(this, 6);
		closelp.topMargin = ScreenUtils.dpToPx(this, 6);
		result.addView(closeButton, closelp);

		// replay
		ImageView replayButton = new ImageView(this);
		replayButton.setBackgroundDrawable(ResourceLoader.getDrawable(
				"zplayad_media_replay", this));
		replayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Replay builds a fresh video layer with its own MediaPlayer and adds it on top
				// again; buildVideoLayout must come first because prepareVideo uses the
				// mediaPlayer it creates.
				videoLayout = buildVideoLayout(response);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				rootLayout.addView(videoLayout, params);
				startCountdown();
				prepareVideo(adData.getVideoPath());
				reportReplayEvent();
				// The in-video download button comes back only under the same condition
				// buildVideoLayout used to create it.
				if(downloadButton != null && adData != null){
					if(adData.getDisplayDownload() == 1 && adData.getClickAction() == 1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								downloadButton.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		});
		FrameLayout.LayoutParams replaylp = new FrameLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 35), ScreenUtils.dpToPx(this, 35));
		replaylp.gravity = Gravity.LEFT | Gravity.TOP;
		replaylp.leftMargin = ScreenUtils.dpToPx(this, 6);
		replaylp.topMargin = ScreenUtils.dpToPx(this, 6);
		result.addView(replayButton, replaylp);
		return result;
	}

	/**
	 * Broadcasts player state to listeners: 1 on play start, 2 on close, 3 on clicks, as sent by
	 * the report methods below.
	 */
	private void sendListenerBroadcast(int number) {
		Intent intent = new Intent();
		intent.putExtra("number", number);
		intent.setAction("com.zplay.android.action.LISTENER");
		sendBroadcast(intent);
	}

	/**
	 * Creates a new MediaPlayer and the video layer: a SurfaceView with a countdown at
	 * bottom-left, a mute toggle at bottom-right and an optional download button. Its listeners do
	 * the rest: onPrepared sizes and starts playback, onCompletion removes the layer. Returns null
	 * when finished is true.
	 */
	@SuppressLint("RtlHardcoded")
	final FrameLayout buildVideoLayout(final AdResponse adResponse) {
		FrameLayout result;

		if (finished) {
			result = null;

		} else {
			final SurfaceView surfaceView = new SurfaceView(this);
			final Display defaultDisplay = getWindowManager()
					.getDefaultDisplay();

			SurfaceHolder holder = surfaceView.getHolder();

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			result = new FrameLayout(this);
			result.setBackgroundColor(Color.BLACK);
			// A clickable layer takes every touch, so taps never reach the landing page underneath
			// while the video shows.
			result.setClickable(true);

			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.CENTER;
			FrameLayout child = new FrameLayout(this);
			result.addView(child, fl);
			// Taps on the video area show or hide the mute control.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleControls();
				}
			});
			child.addView(surfaceView);

			// count down
			countdownText = new TextView(this);
			countdownText.setTextSize(14);
			countdownText.setTextColor(Color.WHITE);
			Drawable drawable1 = ResourceLoader.getDrawable(
					"zplayad_media_countdownbg", this);
			countdownText.setBackgroundDrawable(drawable1);
			countdownText.setGravity(Gravity.CENTER);
			FrameLayout.LayoutParams countLp = new FrameLayout.LayoutParams(
					ScreenUtils.dpToPx(this, 30), ScreenUtils.dpToPx(this, 30));
			countLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			countLp.bottomMargin = ScreenUtils.dpToPx(this, 4);
			countLp.leftMargin = ScreenUtils.dpToPx(this, 4);
			child.addView(countdownText, countLp);

			// voice
			voiceButton = new ImageView(this);
			// Each new video layer starts unmuted, matching the volume a new MediaPlayer plays at.
			voiceMode = VoiceMode.MODE_VOICE;
			Drawable drawable = ResourceLoader.getDrawable(
					"zplayad_media_voice", this);
			voiceButton.setBackgroundDrawable(drawable);
			voiceButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips between volume 0 and 1 and swaps the icon to match, with voiceMode
					// holding the current state.
					if (voiceMode == VoiceMode.MODE_VOICE) {
						mediaPlayer.setVolume(0, 0);
						voiceButton.setBackgroundDrawable(ResourceLoader
								.getDrawable("zplayad_media_novoice",
										YumiFullScreenActivity.this));
						voiceMode = VoiceMode.MODE_NOVOICE;
					} else {
						if(YumiFullScreenActivity.this != null){
							mediaPlayer.setVolume(1, 1);
							voiceButton.setBackgroundDrawable(ResourceLoader
									.getDrawable("zplayad_media_voice",
											YumiFullScreenActivity.this));
							voiceMode = VoiceMode.MODE_VOICE;
						}
					}
				}
			});
			FrameLayout.LayoutParams voiceLp = new FrameLayout.LayoutParams(
					ScreenUtils.dpToPx(this, 30), ScreenUtils.dpToPx(this, 30));
			voiceLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			voiceLp.bottomMargin = ScreenUtils.dpToPx(this, 4);
			voiceLp.rightMargin = ScreenUtils.dpToPx(this, 4);
			child.addView(voiceButton, voiceLp);

			if (adData != null) {
				// Only shown when the ad asks for a download button and its click action is 1, the
				// same action that starts a download in FullScreenWebViewClient.
				if (adData.getDisplayDownload() == 1 && adData.getClickAction() == 1) {
					downloadButton = new ImageView(this);
					Drawable d = ResourceLoader.getDrawable(
							"zplayad_media_displayDown", this);
					downloadButton.setBackgroundDrawable(d);
					downloadButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							reportDisplayingMediaPageClick();
							boolean connected = AdRequestSender.isWifiConnected(YumiFullScreenActivity.this);
							// Marks the download as started during playback, unlike the
							// landing-page path, which sets this flag to false.
							adResponse.getAdDetail().setDownloadWhilePlaying(true);
							// On Wi-Fi the download starts at once and the button hides so it
							// can't be pressed twice; otherwise ActionLauncher gets a callback and
							// the same happens only if it reports true.
							if(connected){
								ZplayDebug.v_s(tag, "播放中点击下载", true);
								DownloadLauncher.startDownload(YumiFullScreenActivity.this,adResponse.getAdDetail(),false);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										downloadButton.setVisibility(View.GONE);
									}
								});
							}else{
								ActionLauncher.confirmDownload(YumiFullScreenActivity.this, new ActionCallback(){
										@Override
										public void onConfirm(boolean connected) {
											if (connected) {
												ZplayDebug.v_s(tag, "播放中点击下载", true);
												DownloadLauncher.startDownload(
														YumiFullScreenActivity.this,
														adResponse.getAdDetail(), false);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														downloadButton.setVisibility(View.GONE);
													}
												});
											}
										}
									});
							}
						}
					});
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ScreenUtils.dpToPx(this, 88), ScreenUtils.dpToPx(this,
									30));
					lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
					lp.bottomMargin = ScreenUtils.dpToPx(this, 4);
					lp.rightMargin = ScreenUtils.dpToPx(this, 54);
					child.addView(downloadButton, lp);
					downloadButton.setVisibility(View.VISIBLE);
				}
			}

			holder.addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					// Playback has no display until the surface exists; this binds the player to
					// it.
					mediaPlayer.setDisplay(holder);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					ZplayDebug.v_s(tag, "surfaceDestroyed Surface销毁", true);
				}
			});

			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// A completion while in the background is ignored entirely: the layer stays
					// and the player is not released.
					if (foreground) {
						ZplayDebug.v_s(tag, "播放完成", true);
						if (!completed && player != failedPlayer) {
							reportPlayCompleteEvent();
							completed = true;
						}
						// Removing the video layer uncovers the landing page beneath it.
						rootLayout.removeView(videoLayout);
						videoEnded = true;
						reportPlayEndEvent();
						closeRequested = false;
						// The player is released here, so a replay needs the new one that
						// buildVideoLayout creates.
						player.release();
					}
				}
			});
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					ZplayDebug.v_s(tag, "Play Error:::onError called", true);
					switch (what) {
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						ZplayDebug.v_s(tag,
								"Play Error:::MEDIA_ERROR_SERVER_DIED", true);
						break;
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						ZplayDebug.v_s(tag,
								"Play Error:::MEDIA_ERROR_UNKNOWN", true);
						break;
					default:
						break;

					}
					// Returning false marks the error unhandled, so MediaPlayer then calls the
					// completion listener.
					failedPlayer = mp;
					return false;
				}
			});
			mediaPlayer.setOnInfoListener(new OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						break;
					case MediaPlayer.MEDIA_INFO_UNKNOWN:
						break;
					case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
						break;
					case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
						break;
					case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
						break;
					case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
						break;
					case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
						break;

					}
					return false;
				}
			});

			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					// getDuration is in milliseconds and is stored as whole seconds; for example
					// 15500 becomes 15. Zero or negative values are skipped.
					int duration = mediaPlayer.getDuration();
					if(duration > 0 && adData != null){
						adData.setVideoDuration(duration / 1000);
					}
					videoWidth = mediaPlayer.getVideoWidth();
					videoHeight = mediaPlayer.getVideoHeight();
					// scale the video to fit the display while keeping its aspect ratio
					float ratio = Math.max(videoWidth
							/ (float) defaultDisplay.getWidth(), videoHeight
							/ (float) defaultDisplay.getHeight());
					// Dividing by the larger ratio makes the video fill one display axis exactly
					// and fit the other. For example, 640x480 on a 1920x1080 display gives ratio
					// max(0.333, 0.444) = 0.444, so the surface becomes 1440x1080, centered.
					videoWidth = (int) Math.ceil(videoWidth / ratio);
					videoHeight = (int) Math.ceil(videoHeight / ratio);
					LayoutParams layoutParams = new LayoutParams(videoWidth,
							videoHeight);
					layoutParams.gravity = Gravity.CENTER;
					surfaceView.setLayoutParams(layoutParams);

					// The start report fires on every prepare, replays included, but
					// reportPlayStartEvent sends its tracker only once.
					mediaPlayer.start();
					reportPlayStartEvent();
					showControls();
					// Removes loadingView, which no shown code assigns, and restarts the countdown
					// now that playback is really running.
					videoLayout.removeView(loadingView);
					startCountdown();
				}
			});
			mediaPlayer
					.setOnSeekCompleteListener(new OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer arg0) {
							ZplayDebug.v_s(tag,
									"Seek Completion onSeekComplete called",
									true);
						}
					});
			mediaPlayer
					.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(MediaPlayer arg0,
								int width, int height) {
							ZplayDebug.v_s(tag,
									"Video Size Change onVideoSizeChanged called",
									true);
						}
					});
		}

		return result;
	}

	/**
	 * Sends the close report before finishing, then deletes the video file the ad played.
	 */
	final void closeAd() {
		reportCloseEvent();
		if (adData != null) {
			String videoPath = adData.getVideoPath();
			File videoFile = new File(videoPath);
			if (videoFile.exists()) {
				videoFile.delete();
			}
		}
		finish();
	}

	final void startCountdown() {
		closeRequested = false;
		final int generation = ++countdownGeneration;
		// The countdown value is shown as whole seconds with an "s" suffix, for example "15s", and
		// the background thread lowers it by one per second.
		final int i = Integer.valueOf(adData.getCountdown());
		countdownText.setText(String.valueOf(i) + "s");
		new Thread(new Runnable() {
			int remaining = i;

			@Override
			public void run() {
				// Each second in the background still passes a sleep but doesn't count, so the
				// countdown pauses with the activity.
				while (remaining > 0 && !closeRequested && generation == countdownGeneration) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (foreground && generation == countdownGeneration) {
						remaining--;
						if(YumiFullScreenActivity.this!=null){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (countdownText != null && generation == countdownGeneration) {
										countdownText.setText(String.valueOf(remaining) + "s");
									}
								}
							});
						}
					}
				}
			}
		}).start();
	}

	void hideControls() {
		voiceButton.setVisibility(View.GONE);
	}

	/**
	 * Shows the mute control and hides it again after 3 seconds unless another show happened in
	 * the meantime.
	 */
	void showControls() {
		voiceButton.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				lastShowTime = System.currentTimeMillis();
				// The thread keeps its own copy of the token; if a later call has changed
				// lastShowTime by the time it wakes, this hide is skipped.
				long showflag = lastShowTime;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (YumiFullScreenActivity.this!=null && showflag == lastShowTime) {
					ZplayDebug.v_s(tag, "执行自动隐藏", true);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							voiceButton.setVisibility(View.GONE);
						}
					});

				} else {
					ZplayDebug.v_s(tag, "本次自动隐藏失效", true);
				}
			}
		}).start();
	}

	/**
	 * The visibility of voiceButton serves as the controls' shown or hidden state.
	 */
	void toggleControls() {
		if (voiceButton.getVisibility() == View.VISIBLE) {
			hideControls();

		} else {
			showControls();
		}
	}

	/**
	 * Sent on every replay; the other report methods build AdReport with the same identifying
	 * fields and differ in tracker list, event code and timing fields.
	 */
	final void reportReplayEvent() {
		AdReportSender.send(
				YumiFullScreenActivity.this,
				adData.getReplayTrackers(),
				adData.getReportMethod(),
				new AdReport(adResponse.getAppKey(), adResponse.getSlotId(),
						adData.getAdId(), adData.getCreativeId(), 2, 1,
						9999, 1, adResponse.getRequestId(), adData
								.getCampaignId(), adData.getMaterialId(), "",
						adData.getReportExtra(), null, 0, 0, 0, 0, adResponse.getSessionId()));
	}

	final void reportPlayCompleteEvent() {
		AdReportSender.send(
				YumiFullScreenActivity.this,
				adData.getCompleteTrackers(),
				adData.getReportMethod(),
				new AdReport(adResponse.getAppKey(), adResponse.getSlotId(),
						adData.getAdId(), adData.getCreativeId(), 1, 1,
						9999, 1, adResponse.getRequestId(), adData
								.getCampaignId(), adData.getMaterialId(), "",
						adData.getReportExtra(), null, 0, 0, 0, 0, adResponse.getSessionId()));
	}

	// reported once, after the video has ended and the landing page has loaded
	final void reportPlayEndEvent() {
		// Called both from onCompletion and from the page-load check, so it fires when the second
		// of the two conditions becomes true.
		if (videoEnded && pageLoaded) {
			if (!endReported) {
				endReported = true;
				// This timestamp marks when the end page was shown; the report carries its
				// distance from lastRequestTime, and later clicks are timed from it.
				playStartTime = System.currentTimeMillis();
				AdReportSender.send(
						YumiFullScreenActivity.this,
						adData.getEndPageTrackers(),
						adData.getReportMethod(),
						new AdReport(adResponse.getAppKey(), adResponse
								.getSlotId(), adData.getAdId(), adData.getCreativeId(), 4,
								1, 9999, 1, adResponse.getRequestId(),
								adData.getCampaignId(), adData.getMaterialId(), "",
								adData.getReportExtra(), null, playStartTime
										- lastRequestTime, 0, 0,
								0, adResponse.getSessionId()));
			}
		}
	}

	/**
	 * The listener broadcast goes out on every call, while the start tracker goes out only once.
	 */
	final void reportPlayStartEvent() {
		sendListenerBroadcast(1);
		if (!startReported) {
			startReported = true;
			AdReportSender.send(
					YumiFullScreenActivity.this,
					adData.getStartTrackers(),
					adData.getReportMethod(),
					new AdReport(adResponse.getAppKey(), adResponse.getSlotId(),
							adData.getAdId(), adData.getCreativeId(), 0, 1, 9999,
							1, adResponse.getRequestId(), adData
									.getCampaignId(), adData.getMaterialId(), "",
							adData.getReportExtra(), null, 0, 0, 0, 0, adResponse.getSessionId()));
		}
	}

	/**
	 * Sent on every close, together with broadcast 2.
	 */
	private void reportCloseEvent() {
		sendListenerBroadcast(2);
		AdReportSender.send(YumiFullScreenActivity.this,
				adData.getCloseTrackers(), adData.getReportMethod(),
				new AdReport(adResponse.getAppKey(), adResponse.getSlotId(), adData
						.getAdId(), adData.getCreativeId(), 3, 1, 9999, 1, adResponse
						.getRequestId(), adData.getCampaignId(), adData.getMaterialId(), "",
						adData.getReportExtra(), null, 0, 0, 0, 0, adResponse
								.getSessionId()));
	}

	/**
	 * Reports a click on the landing page. When the WebView exists it adds the display size and
	 * the last touch and press coordinates. The casts need the view from WebViewFactory.create to
	 * be a TouchWebView.
	 */
	final void reportMediaPageClick() {
		ZplayDebug.d_s(tag, "aaa onMediaPageClick", true);
		sendListenerBroadcast(3);
		Map table = null;
		if (webView != null) {
			table = new HashMap();
			int showAreaWidth, showAreaHeight;
			ViewGroup.LayoutParams wvp = webView.getLayoutParams();
			int width = wvp.width;
			int height = wvp.height;
			// An explicit pixel size in the layout params wins; MATCH_PARENT is negative, so the
			// measured size is used instead.
			showAreaWidth = (width > 0 ? width : webView.getWidth());
			showAreaHeight = (height > 0 ? height : webView.getHeight());
			table.put("showAreaWidth", String.valueOf(showAreaWidth));
			table.put("showAreaHeight", String.valueOf(showAreaHeight));
			float[] f = ((TouchWebView) webView).getLastTouchArea();
			table.put("clickX", String.valueOf(f[0]));
			table.put("clickY", String.valueOf(f[1]));
			float[] downF = ((TouchWebView) webView).getLastDownArea();
			table.put("downX", String.valueOf(downF[0]));
			table.put("downY", String.valueOf(downF[1]));
		}
		// The elapsed field is time since the end-page report set playStartTime.
		long now = System.currentTimeMillis();
		AdReportSender.send(YumiFullScreenActivity.this,
				adData.getClickTrackers(), adData.getReportMethod(),
				new AdReport(adResponse.getAppKey(), adResponse.getSlotId(), adData
						.getAdId(), adData.getCreativeId(), 5, 1, 9999, 1, adResponse
						.getRequestId(), adData.getCampaignId(), adData.getMaterialId(), "",
						adData.getReportExtra(), table, 0, now - playStartTime, 0,
						0, adResponse.getSessionId()));
	}

	/**
	 * Reports a click on the in-video download button, using the playing-click trackers and
	 * sending no touch data.
	 */
	final void reportDisplayingMediaPageClick() {
		ZplayDebug.d_s(tag, "aaa onDisplayingMediaPageClick", true);
		sendListenerBroadcast(3);
		AdReportSender.send(YumiFullScreenActivity.this,
				adData.getPlayingClickTrackers(), adData.getReportMethod(),
				new AdReport(adResponse.getAppKey(), adResponse.getSlotId(), adData
						.getAdId(), adData.getCreativeId(), 5, 1, 9999, 1, adResponse
						.getRequestId(), adData.getCampaignId(), adData.getMaterialId(), "",
						adData.getReportExtra(), null, 0, 0, 0, 0, adResponse
								.getSessionId()));
	}

	/**
	 * Returns without building anything if the activity is finished, the ad has no video path, or
	 * the file is missing. Otherwise it stacks the web layer and then the video layer, loads the
	 * landing HTML, and starts preparing the video 300 ms later.
	 */
	public void loadAd() {
		if (finished) {
			return;
		}
		if (adData == null || adData.getVideoPath() == null
				|| adData.getVideoPath().length() == 0) {
			ZplayDebug.v_s(tag, "视频还没有加载好", true);
			return;
		}
		final String s = adData.getVideoPath();
		try {
			File videoFile = new File(s);
			// An exception from the file check is only printed, and loading carries on.
			if (!videoFile.exists()) {
				ZplayDebug.v_s(tag, "视频文件丢失了", true);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		FrameLayout backlp = buildWebLayout(adResponse);
		videoLayout = buildVideoLayout(adResponse);

		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(backlp, params1);

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Added after the web layer, so the video draws on top of it until it is removed.
		rootLayout.addView(videoLayout, params2);

		if (webView != null) {
			if (adData != null) {
				// The landing page is inline HTML with no base URL, so any link tap goes through
				// FullScreenWebViewClient.shouldOverrideUrlLoading.
				webView.loadDataWithBaseURL(null, adData.getLandingHtml(), "text/html",
						"UTF-8", null);
			}
		}
		// This local handler hides the field of the same name; the delayed prepare runs on the
		// main thread after both layers are attached.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				prepareVideo(s);
			}
		}, 300);
	}

	/**
	 * Preparation is asynchronous; a failure here is logged and the video layer is removed,
	 * uncovering the landing page and its close button.
	 */
	private void prepareVideo(String videoPath) {
		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ZplayDebug.e_s(tag, "playSetPathAndPrepareAsync error", e, true);
			rootLayout.removeView(videoLayout);
		}

	}

	public void resumeVideo() {
		foreground = true;
		if (mediaPlayer != null) {
			// Only a video paused by pauseVideo restarts, 300 ms later, with the video layer
			// raised above the web layer first; any exception is swallowed.
			if (pausedByActivity) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							videoLayout.bringToFront();
							pausedByActivity = false;
							mediaPlayer.start();
						} catch (Exception e) {
						}
					}
				}, 300);
			}
		}
	}

	public void pauseVideo() {
		foreground = false;
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// Playback that had already ended is left alone, so resume won't restart it.
				pausedByActivity = true;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseVideo();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Orientation 0 locks landscape, 1 locks portrait, and any other value leaves it unchanged;
	 * this runs before super.onResume and resumeVideo.
	 */
	@Override
	protected void onResume() {
		if (adData != null) {
			if (adData.getOrientation() == 0) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else if (adData.getOrientation() == 1) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
		super.onResume();
		resumeVideo();
	}
}
