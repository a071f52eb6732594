/*
 * Acts as the process-wide singleton through which the host app starts the ad SDK, asks whether a
 * video ad is ready, plays splash and video ads and registers listeners. startWithAppID must run
 * first: its first call builds preferences, the main-thread handler, app info, caches,
 * configuration and receivers, and later calls reset play state and restart preload or session
 * requests. Video playback runs from playAD through checks and AdPlayManager into an activity
 * started by intent, and closing comes back through listener callbacks and cleanup. Play flags,
 * the current activity, the splash controller and many lazily created helpers are shared mutable
 * state in this one instance.
 */
package com.dorrarex.SDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.dorrarex.SDK.support.logging.ApkDownloader;
import com.dorrarex.SDK.orm.BuryPointDataItem;
import com.dorrarex.SDK.orm.SaveDefaultTrackDataItem;
import com.dorrarex.SDK.orm.SaveExposeDataItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 广告API单例，是和SDK交互的入口。
 */

public class Dorrarex {
	public static final int Dorrarex_SDK_VERSIONCODE = 375;
	public static final String Dorrarex_SDK_VERSION_STRING="2.5.0";
	public static final String TAG = "Dorrarex";
	public static List<String> publicKeyPinCertificates;

	/**
	 * Created eagerly when the class loads, so sharedInstance never returns null and every caller
	 * sees the same object and the same state.
	 */
	static final Dorrarex instance = new Dorrarex(); //创建单例并初始化
	
	/**
	 * Built with a reference to this instance and registered on the Application only during the
	 * first startWithAppID call.
	 */
	Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleListener(this);

	volatile boolean sdkReady;
	private SplashImpressionTracker exposureTracker = null;
	private ActiveApiModel preloader = null;
	private SplashAdReportRequestManager reportManager = null;
	private ActionRequestManager splashAdManager = null;
	private AdEventReportManager resizedAdManager = null;
	private LocalEventReportManager cacheManager = null;
	private ConfigApiModel sessionTaskManager = null;
	private PreloadAdListModel orientationManager = null;
	SplashAdPreloadRequestManager dataCleaner = null;
	private AdApiRequest eventReporter = null;

	/**
	 * True means the next recordSession call must close out the previous session and stamp a new
	 * start time; onSessionEnd sets it back to true.
	 */
	boolean sessionActive = true;
	private LocalStore preferences;


	protected WxShareManager wxShareManager = null;
	private HashSet<DorrarexVideoADListener> videoADListeners;// 存放视频回调接口集合，注意线程安全

	private ApkDownloader apkDownloader = null;

	private Handler handler;

	private DownLoadCompleteReceiver downloadReceiver;
	private long startTime;
	private float deviceRotation = 0f;
	Context appContext;  //全局使用的application级别的context
	private boolean debugEnabled;
	private DebugLogCallBack debugLogCallback;


	SplashAdController splashAdController = null;
	private AdTrackingReporter eventCollector = null;
	private InteractionManager interactionManager = null;
	private TrackingHandler trackUploader = null;
	private DefaultTracker defaultTracker = null;
	private AdvertisingIdManager advertisingIdManager = null;
	private AdEventReporter adEventReporter = null;
	private ApiClient appInfo;
	/**
	 * Keyed by token; removeExposeData deletes a row from the database only when its token is
	 * present here, so this map and the stored rows are kept in step.
	 */
	Map<String,TrackItem> exposeDataMap = new HashMap<>();
	/**
	 * Keyed by the record's time string, mirroring stored SaveDefaultTrackDataItem rows in the
	 * same way as exposeDataMap.
	 */
	Map<String,DefaultTrackItem> defaultTrackMap = new HashMap<>();
	/**
	 * Set to true when a video play starts and cleared by resetPlayState; while true,
	 * checkPlayable refuses any new play.
	 */
	boolean adPlaying;
	private boolean receiverRegistered;
	private boolean portraitLocked = false;
	private boolean videoMuted = false;

	boolean stopRequested;
	SplashAd currentAdItem; //当前的开屏广告
	List pendingAds = new ArrayList();

	/**
	 * Restored from the "ifExceed" preference at startup; any non-zero value makes checkPlayable
	 * return false even when every other check passes.
	 */
	private int exceedCount = 0;
	private boolean networkMonitoring;

	private boolean playStarted;
	private boolean trackingEnabled;
	private Activity currentActivity;
	private float topMarginPercent;
	private float leftMarginPercent;
	private float videoScale;

	private Dorrarex() {}


	final void reportPlayEvent() {
		reportAdEvent(AdEventType.AD_EVENT_TYPE_Play);
	}

	final void reportFinishEvent() {
		reportAdEvent(AdEventType.AD_EVENT_TYPE_Finished);
	}

	final void reportSkipEvent() {
		reportAdEvent(AdEventType.AD_EVENT_TYPE_Skip);
	}




	/**
	 * Posting a preload-check message right after adding gives the new listeners a chance to learn
	 * that an ad is already available; nothing is posted before initialization or while no ad is
	 * ready.
	 */
	public void addEventListeners(final DorrarexVideoADListener... adListeners) {
		for (DorrarexVideoADListener adListener : adListeners)
			getVideoADListeners().add(adListener);
		if (sdkInitialized && hasPlayableAd()) {
			sendPreloadCheckMessage();
		}
	}

	/**
	 * Same as the varargs form but for one listener; the handler message is only sent once the SDK
	 * is initialized and an ad is ready.
	 */
	public void addEventListeners(final DorrarexVideoADListener adListener) {
		if (getVideoADListeners() != null)
			getVideoADListeners().add(adListener);
		if (sdkInitialized && hasPlayableAd()) {
			sendPreloadCheckMessage();
		}
	}

	public void clearEventListeners() {
		if (getVideoADListeners() != null)
			getVideoADListeners().clear();
	}

	/**
	 * Marks a play as under way, so every path that fails after this call has to end in
	 * resetPlayState or further plays stay blocked.
	 */
	private void setCurrentActivity(final Activity activity) {

		adPlaying = true;
		currentActivity = activity;

	}



	/**
	 * Checks run in order: splash switched off by server config, then the sleep state, then a
	 * usable cached image and preloaded item. Each failure reports a different error to the
	 * listener and returns before any view work starts.
	 */
	private void showSplashAd(final Activity context, ViewGroup adContainer, final Integer splashCountDown, final SplashADEventListener splashADEventListener) {
		if (!(ConfigManager.getInstance().isSplashEnabled())){
			Logger.logWarn(TAG, "splash is closed from server");
			splashADEventListener.dorrarexSplashADShowFail(new AD_PlayError(ErrorCode.ERROR_SPLASH_IS_FORBIDDEN,ErrorCode2.SDK_ERROR_SPLASH_NO_ENABLE.getMessage()));
			return;
		}

		if (ConfigManager.getInstance().isSleeping()) {
			//若广告处于暂停服务状态，返回error
			Logger.logError(TAG, ErrorCode2.SDK_ERROR_IS_SLEEP.toString());
			splashADEventListener.dorrarexSplashADShowFail(new AD_PlayError(ErrorCode.SDK_IS_SLEEP,ErrorCode2.SDK_ERROR_IS_SLEEP.getMessage()));
			return;
		}

		// Loads the stored splash item into PreloadManager before reading it, so the getSplashItem
		// call below sees whatever was saved by flushAdCache.
		PreloadManager.getInstance().loadSplashItem(appContext);

		SplashAd splashAd = PreloadManager.getInstance().getSplashItem();
		if (!SplashView.hasCachedImage(context) || splashAd == null) {

			splashADEventListener.dorrarexSplashADShowFail(new AD_PlayError(ErrorCode.ERROR_NO_SPLASH_CACHE,ErrorCode2.SDK_ERROR_CODE_NO_PRELOAD_ITEM.getMessage()));

			// Even without a cache this triggers a new splash request (stopPreloadTask goes
			// through cleanData), so a later launch may have content to show.
			stopPreloadTask();

			return;
		}

		if (splashAdController == null){
			splashAdController = new SplashAdController();
		}
		splashAdController.show(context, adContainer, splashCountDown, splashADEventListener);
		// currentAdItem is set before showSplashCache so that click and close handling, such as
		// onAdClosed, can read the ad that is on screen.
		currentAdItem = splashAd;
		showSplashCache(splashAd);

	}

	
	/**
	 * The ad is drawn only if the controller is both ready and showing; otherwise state is dropped
	 * so the next showSplashAd call builds a fresh controller.
	 */
	private void showSplashCache(SplashAd splashAd) {

		if (splashAdController != null && splashAdController.isReady() && splashAdController.isShowing()) {
			splashAdController.display(splashAd, new SplashShowCallback(this, splashAd));
		} else {

			stopPreloadTask();

			//show失败，需要清除状态和广告
			currentActivity = null;
			splashAdController = null;
		}
	}

	/**
	 * Margins reset to 0 and scale to 1 here are the values later copied into the video activity
	 * intent as topMarginPercent, leftMarginPercent and videoScale. A caller-supplied config
	 * becomes currentAdConfig, which getOrientation reads; without one the shared default config
	 * is reused, and both are marked non-interstitial.
	 */
	private void playAd(final Activity activity, final boolean noFallback, final AdConfig adConfig) {
		topMarginPercent = 0f;
		leftMarginPercent = 0f;
		videoScale = 1f;
		playStarted = true;

		if (adConfig != null) {
			currentAdConfig = adConfig;
			adConfig.setInterstitialAD(false);
			playAdInternal(activity, adConfig);
		} else {
			if (defaultAdConfig == null) {
				defaultAdConfig = new AdConfig();
			}
			defaultAdConfig.setInterstitialAD(false);


			playAdInternal(activity, defaultAdConfig);
		}
	}

	/**
	 * Runs its checks in order and stops at the first that fails: not initialized, sleeping,
	 * already playing, play interval not elapsed, then a non-zero exceed count. The error flag
	 * only controls whether listeners get a show-fail callback; the log and event report are sent
	 * whatever the flag. Returns true only when every check passes.
	 */
	private boolean checkPlayable(final boolean error) {
		if (!sdkInitialized) {
			//SDK尚未初始化
			Logger.logError(TAG, ErrorCode2.SDK_ERROR_CODE_SDK_NOT_INITIATED.toString());
			Map logData = new HashMap();
			logData.put("error", ErrorCode2.SDK_ERROR_CODE_SDK_NOT_INITIATED.toString());
			EventReporter.report(TAG, logData, 4);
		} else if (ConfigManager.getInstance().isSleeping()) {
			//若广告处于暂停服务状态，返回error
			Logger.logError(TAG, ErrorCode2.SDK_ERROR_IS_SLEEP.toString());
			if (error) notifyShowFail(new AD_PlayError(ErrorCode.SDK_IS_SLEEP,ErrorCode2.SDK_ERROR_IS_SLEEP.getMessage()));
			Map logData = new HashMap();
			logData.put("error", ErrorCode2.SDK_ERROR_IS_SLEEP.toString());
			EventReporter.report(TAG, logData, 4);
		} else if (adPlaying) {
			//广告正在播放中
			Logger.logError(TAG, ErrorCode2.SDK_ERROR_CODE_AD_ISPLAYING.toString());
			if (error) notifyShowFail(new AD_PlayError(ErrorCode.ERROR_VIDEO_IS_PLAYING_NOW,ErrorCode2.SDK_ERROR_CODE_AD_ISPLAYING.getMessage()));
			Map logData = new HashMap();
			logData.put("error", ErrorCode2.SDK_ERROR_CODE_AD_ISPLAYING.toString());
			EventReporter.report(TAG, logData, 4);
		} else {
			// For example, with a 30 second interval and the last play 10 seconds ago this is
			// false and the play is refused with PLAYAD_TIME_NOT_ALLOW.
			boolean playTimeAllowed = isPlayIntervalElapsed();
			if (!playTimeAllowed) {
				//播放间隔没完成
				Logger.logError(TAG, ErrorCode2.SDK_ERROR_CODE_PLAYAD_TIME_NOT_ALLOW.toString());
				if (error) notifyShowFail(new AD_PlayError(ErrorCode.PLAYAD_TIME_NOT_ALLOW,ErrorCode2.SDK_ERROR_CODE_PLAYAD_TIME_NOT_ALLOW.getMessage()));
				Map logData = new HashMap();
				logData.put("error", ErrorCode2.SDK_ERROR_CODE_PLAYAD_TIME_NOT_ALLOW.toString());
				EventReporter.report(TAG, logData, 4);
			} else {
				if (exceedCount == 0) {
					return true;
				} else {
					Logger.logError(TAG, ErrorCode2.PLAY_EXCEED_DEGREE.toString());
					if (error) notifyShowFail(new AD_PlayError(ErrorCode.PLAY_EXCEED_DEGREE,ErrorCode2.PLAY_EXCEED_DEGREE.getMessage()));
					Map logData = new HashMap();
					logData.put("error", ErrorCode2.PLAY_EXCEED_DEGREE.toString());
					EventReporter.report(TAG, logData, 4);
				}
			}
		}
		return false;
	}

	/**
	 * The event is only sent while a splash controller exists, because its session id is part of
	 * the report; with no controller the call only ensures the reporter object exists.
	 */
	private void reportAdEvent(AdEventType eventType) {
		if (adEventReporter == null) adEventReporter = new AdEventReporter();
		if (splashAdController != null)
			adEventReporter.reportAdEvent(eventType, instance, splashAdController.getSessionId());
	}

	/**
	 * The preload success or failure event is reported only when the caller asked for errors.
	 * Because of the && short-circuit, checkPlayable and its listener failure callbacks run only
	 * when an item is actually available.
	 */
	final boolean canPlayAd(boolean showGrantedError) {
		boolean itemAvailable = hasPlayableAd();

		if (itemAvailable) {
			if (showGrantedError)
				reportAdEventWithTime(AdEventType.AD_EVENT_TYPE_CallHasPreloadSuccess, 0);
		} else {
			if (showGrantedError)
				reportAdEventWithTime(AdEventType.AD_EVENT_TYPE_CallHasPreloadFail, 0);
		}

		return itemAvailable && checkPlayable(showGrantedError);
	}

	/**
	 * Calls every registered listener in turn with the new availability, in HashSet iteration
	 * order.
	 */
	final void notifyPlayabilityChanged(final boolean adAvailable) {
		for (DorrarexVideoADListener adListener : getVideoADListeners())
			adListener.dorraRexAdPlayability(adAvailable);
		Logger.logInfo(TAG, "ADPlayAbleStatus Changed");
	}




	public static synchronized Dorrarex sharedInstance() {
		return instance;
	}



	/**
	 * The same interval in seconds is used for the first delay and the repeat period; for example
	 * 60 gives a first run after 60000 ms and then every 60000 ms. Each call creates a new Timer,
	 * which the task cancels when the interval changes.
	 */
	void startPeriodicTask() {
		PeriodicTask.schedule(this, ConfigManager.getInstance().getTaskIntervalSeconds());
	}

	/**
	 * Removes both the stored splash item and the cached splash image, so showSplashAd will fail
	 * with no cache until new content is saved.
	 */
	void initAdSdk() {
		PreloadManager.getInstance().deleteSplashCache(appContext);
		SplashView.clearCache(appContext);
	}

	/**
	 * Saves the image cache entry from the current splash item's key, cache path and action URL,
	 * then persists the item itself asynchronously; loadSplashItem in showSplashAd reads it back.
	 */
	void flushAdCache() {
		SplashAd splashItem = PreloadManager.getInstance().getSplashItem();
		if (splashItem != null){
			SplashView.saveCache(appContext, splashItem.getAdKey(), splashItem.getCachePath(), splashItem.getActionUrl());
		}
		PreloadManager.getInstance().saveSplashItemAsync(appContext);

	}


	/**
	 * The action URL is macro-filled from the splash controller's placement, slot, source tag and
	 * slot index, which is why splashAdController is only nulled at the end; tracking must be
	 * enabled and an action URL present for it to be reported.
	 */
	final void onAdClosed() {

		reportAdEvent(AdEventType.AD_EVENT_TYPE_Close);

		if (!(trackingEnabled == false || currentAdItem == null || currentAdItem.getActionUrl() == null)) {
			String replacedStartEventUrl = Utils.replaceMacros(currentAdItem.getActionUrl(),  splashAdController.getPlacementId(),
					splashAdController.getSlotId(), splashAdController.getSourceTag(), splashAdController.getSlotIndex(), null, null);
			Utils.reportUrl(appContext, replacedStartEventUrl);
		}

		stopPreloadTask();
		currentActivity = null;
		splashAdController = null;
	}

	final void runFirstLoadCallback() {
		if (firstLoadCallback != null) {
			firstLoadCallback.run();
		}
	}

	/**
	 * Bound to the main looper of the given context, so all messages posted by the send methods
	 * below are handled on the UI thread whatever thread posts them.
	 */
	void initHandler(Context c) {
		//handler运行在主线程
		handler = new MessageHandler(this, c.getMainLooper());
	}

	/**
	 * 发送preload检查消息
	 */
	void sendPreloadCheckMessage() {
		// Every message here sets arg1 to 1, and handler must already exist, which only holds
		// after initHandler has run during startWithAppID.
		Message msg = Message.obtain();
		msg.what = ApiModel.DORRAREX_API_MODEL_PRELOADCHECK.getCode();
		msg.arg1 = 1;
		handler.sendMessage(msg);

	}

	void sendFinishFirstPreloadMessage() {
		Message msg = Message.obtain();
		msg.what = ApiModel.DORRAREX_API_MODEL_FINISH_FIRST_PRELOADAD.getCode();
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}



	/**
	 * A null map is ignored rather than posted; otherwise the map travels to the handler as
	 * msg.obj.
	 */
	void sendShareMessage(final Map data) {

		if (data != null) {
			final Message msg = Message.obtain();
			msg.what = ApiModel.DORRAREX_API_MODEL_SHARE.getCode();
			msg.arg1 = 1;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}




	/**
	 * Each end URL of the current campaign is filled with impression id, end time, click id, start
	 * time and the campaign and creative ids (as strings) before being handed to the tracking
	 * handler, one call per URL.
	 */
	protected void uploadTrackData() {
		if (trackUploader == null) trackUploader = new TrackingHandler(this);
		ArrayList<String> endUrls;
		endUrls = adItemManager.getCampaign().getTpat().getPostrollClickUrls();
		if (endUrls != null && endUrls.size() > 0){
			int i = 0;
			int size = endUrls.size();
			String replacedUrl;
			while(i < size){
				replacedUrl = Utils.replaceMacros(endUrls.get(i), getAdItemManager().getCampaign().getImpressionId(), getAdItemManager().getEndTime(), getAdItemManager().getCampaign().getClickId(), getAdItemManager().getStartTime(), getAdItemManager().getCampaign().getCampaignId()+"", getAdItemManager().getCampaign().getCreativeId()+"");
				trackUploader.track(replacedUrl);
				i++;
			}
		}

	}

	/**
	 * Single-URL form of the same macro fill used by uploadTrackData, with the tracking handler
	 * created on first use.
	 */
	void trackUrl(String url) {
		if (trackUploader == null) trackUploader = new TrackingHandler(this);
		String replacedUrl = Utils.replaceMacros(url, getAdItemManager().getCampaign().getImpressionId(), getAdItemManager().getEndTime(), getAdItemManager().getCampaign().getClickId(), getAdItemManager().getStartTime(), getAdItemManager().getCampaign().getCampaignId()+"", getAdItemManager().getCampaign().getCreativeId()+"");
		trackUploader.track(replacedUrl);
	}

	/**
	 * Loads all stored expose rows asynchronously; the callback receives the results, which is how
	 * exposeDataMap is expected to be filled from storage.
	 */
	void queryExposeData() {
		DataManager.getInstance(appContext).findAll(SaveExposeDataItem.class, new ExposeDataQueryCallback(this),false);
	}

	void queryDefaultTrackData() {
		DataManager.getInstance(appContext).findAll(SaveDefaultTrackDataItem.class, new DefaultTrackQueryCallback(this),false);
	}

	/**
	 * Null or empty keys and keys not held in memory are ignored; otherwise the row is deleted by
	 * its "time" column and removed from the map.
	 */
	void removeDefaultTrack(String time) {
		if (!TextUtils.isEmpty(time) && defaultTrackMap.containsKey(time)) {
			DataManager.getInstance(appContext).delete(SaveDefaultTrackDataItem.class, "time", new String[]{time}, new DefaultTrackDeleteCallback(this));
			defaultTrackMap.remove(time);
		}
	}

	/**
	 * Same pattern as removeDefaultTrack but keyed by the "token" column and with no delete
	 * callback.
	 */
	void removeExposeData(String token) {
		if (token != null && !token.equals("") && exposeDataMap.containsKey(token)) {
			DataManager.getInstance(appContext).delete(SaveExposeDataItem.class, "token", new String[]{token}, null);
			exposeDataMap.remove(token);
		}
	}

	/**
	 * startTime is zeroed after submission, so the start time is reported at most once per
	 * startWithAppID first-start.
	 */
	void reportStartTime() {
		if (startTime>0) {
			getEventReporter().postCollectRequest(new StartRequestBuilder(startTime));
			startTime = 0;
		}
	}

	/**
	 * The request model is created once and reused on later calls.
	 */
	void startPreloadTask() {
		if( preloader == null ) {
			preloader = new ActiveApiModel(this);
		}
		preloader.getAnnotationValue();
	}

	private void startSessionTask() {
		if( sessionTaskManager == null ) {
			sessionTaskManager = new ConfigApiModel(this);
		}
		sessionTaskManager.getAnnotationValue();
	}

	/**
	 * Creates a new ApiClient on each call; startWithAppID calls it only on the first start, and
	 * getAppId depends on it.
	 */
	private void initAppInfo(final Context context, final String uuid, String appId, String appKey) {
		appInfo = new ApiClient();
		appInfo.initialize(context, uuid, appId, appKey);
	}

	protected ApiClient getAppInfo() {
		return appInfo;
	}



	private AdApiRequest getEventReporter() {
		if (eventReporter == null) eventReporter = new AdApiRequest(this);
		return eventReporter;
	}
	
	/**
	 * Returns 0 when there is no current campaign.
	 */
	int getActionType() {
		return getCurrentAdData() != null ? getCurrentAdData().getActionType() : 0;
	}
	
	/**
	 * Returns null when there is no current campaign; otherwise the campaign's action URL gets the
	 * same macro fill as the tracking URLs.
	 */
	String getActionUrl() {
		return getCurrentAdData() != null ? Utils.replaceMacros(getAdItemManager().getCampaign().getActionUrl(), getAdItemManager().getCampaign().getImpressionId(), getAdItemManager().getEndTime(), getAdItemManager().getCampaign().getClickId(), getAdItemManager().getStartTime(), getAdItemManager().getCampaign().getCampaignId()+"", getAdItemManager().getCampaign().getCreativeId()+"") : null;
	}

	ApkDownloader getApkDownloader() {
		return apkDownloader;
	}

	void setDeviceRotation(float deviceRotation) {
		this.deviceRotation = deviceRotation;
	}

	/**
	 * Persisted under "ifExceed", the key read back into exceedCount at startup, so the limit
	 * survives a restart.
	 */
	void setExceedCount(int exceedCount) {
		this.exceedCount = exceedCount;

		getPreferences().putInt2("ifExceed", exceedCount);



	}

	void logReport(int eventType1, Map logMap) {

		Logger.logInfo(TAG, "cLLogEventReport: %s", eventType1);
		EventReporter.report(TAG, logMap, eventType1);
	}

	void setLastPlayTime(long sessionTime) {
		this.lastPlayTime = sessionTime;
	}

	/**
	 * Each listener receives its own map whose "error" entry holds the given AD_PlayError.
	 */
	void notifyShowFail(AD_PlayError error) {
		for (final DorrarexVideoADListener aSet : getVideoADListeners()) {
			final HashMap<String, Object> map = new HashMap();
			map.put("error", error);
			aSet.dorraRexVideoADShowFail(map);
		}
	}

	// 启动插屏视频广告页面
	void playVideoAd(final AdConfig adConfig) {

		// Any exception in this block ends in resetPlayState, so a failed launch does not leave
		// adPlaying stuck at true.
		try {
			if(getCurrentAdData() == null){
				resetPlayState();
				return;
			}
			// A missing or unreadable video file is reported to listeners and clears play state
			// before any intent is built.
			if (!getCurrentAdData().getVideoFile().exists() || !getCurrentAdData().getVideoFile().canRead()){
				notifyShowFail(new AD_PlayError(ErrorCode.RESOURCE_CAN_NOT_ACCESS,"ad resource file can't access"));
				resetPlayState();
				return;
			}
			if (resizedAdManager != null)   {
				resizedAdManager.setAdConfig(adConfig);
			} else {
				resizedAdManager  = new AdEventReportManager(this);
				resizedAdManager.setAdConfig(adConfig);
			}
			final File iecHtmlFile = getCurrentAdData().getIndexFile();  //等同于endCardFile
			final File iecZipFile = getCurrentAdData().getZipFile();
			final Intent i = new Intent(appContext, ResizedVideoADActivity.class);

			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			i.putExtra("isInterstitialAD", adConfig.isInterstitialAD());
			i.putExtra("adid", getCurrentAdData().getUniqueKey());
			i.putExtra("oriention", adConfig.getDorrarexOrientations());
			i.putExtra("soundType", adConfig.getSoundType());
			i.putExtra("dorrarexIECAutoClose", adConfig.isDorrarexIECAutoClose());
			i.putExtra("path", getCurrentAdData().getVideoFile().getAbsolutePath());
			i.putExtra("campaignID", getCurrentAdData().getCampaignId());
			i.putExtra("creativeID", getCurrentAdData().getCreativeId());
			// Portrait only when height is strictly greater than width; a square video counts as
			// landscape.
			i.putExtra("isPortrait", getCurrentAdData().getVideoHeight() > getCurrentAdData().getVideoWidth());
			i.putExtra("videoHeight", getCurrentAdData().getVideoHeight());
			i.putExtra("videoWidth", getCurrentAdData().getVideoWidth());
			i.putExtra("actionType", getCurrentAdData().getActionType());
			i.putExtra("actionURL", getCurrentAdData().getActionUrl());
			i.putExtra("iecOrientionType", getCurrentAdData().getOrientationType());
			i.putExtra("endcard", iecHtmlFile.getAbsolutePath());
			i.putExtra("iecZipPath", iecZipFile.getAbsolutePath());
			i.putExtra("close_show_time", ConfigManager.getInstance().getCloseShowTime());
			// Width divided by height as a float, for example 1280 by 720 gives about 1.78.
			i.putExtra("aspect_ratio", (float)getCurrentAdData().getVideoWidth() / getCurrentAdData().getVideoHeight());
			i.putExtra("topMarginPercent", topMarginPercent);
			i.putExtra("videoScale", videoScale);
			i.putExtra("leftMarginPercent", leftMarginPercent);
			i.putExtra("playid", getCurrentAdData().getRequestId());
			i.putExtra("ifMute", ConfigManager.getInstance().isMuted());
			i.putExtra("appOrientation", ConfigManager.getInstance().getAppOrientation());
			i.putExtra("videoClickSwitch", ConfigManager.getInstance().isVideoClickEnabled());

			if (wxShareManager == null) wxShareManager = new WxShareManager();
			i.putExtra("isSupportIECShare", wxShareManager.isShareSupported());

			// Listeners are told the ad will show before the activity starts; each gets a map
			// holding the ad's unique key under "ADID".
			for (final DorrarexVideoADListener aSet : getVideoADListeners()) {
				final HashMap<String, Object> map = new HashMap();
				map.put("ADID", getCurrentAdData().getUniqueKey());
				aSet.dorraRexVideoADWillShow(map);
			}


			appContext.startActivity(i);

			// Turns off the transition animation of the activity that asked for the ad.
			if (currentActivity != null) {
				currentActivity.overridePendingTransition(0, 0);
			}
		} catch (Exception e) {

			e.printStackTrace();
			resetPlayState();


		}
	}

	/**
	 * Works like playVideoAd but launches FullScreenADActivity with fewer extras, adding
	 * isEndCardActiveClosed only when a config is given.
	 */
	void playFullScreenAd(final AdConfig adConfig) {

		try {
			if(getCurrentAdData() == null) {
				resetPlayState();
				return;
			}
			if (!getAdItemManager().getCampaign().getVideoFile().exists() || !getCurrentAdData().getVideoFile().canRead()){
				notifyShowFail(new AD_PlayError(ErrorCode.RESOURCE_CAN_NOT_ACCESS,"ad resource file can't access"));
				resetPlayState();
				return;
			}

			if (resizedAdManager != null)   {
				resizedAdManager.setAdConfig(adConfig);
			} else {
				resizedAdManager  = new AdEventReportManager(this);
				resizedAdManager.setAdConfig(adConfig);
			}
			final File iecHtmlFile = getCurrentAdData().getIndexFile();  //等同于endCardFile
			final Intent i = new Intent(appContext, FullScreenADActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			i.putExtra("adid", getCurrentAdData().getUniqueKey());
			i.putExtra("oriention", adConfig.getDorrarexOrientations());
			i.putExtra("soundType", adConfig.getSoundType());
			i.putExtra("dorrarexIECAutoClose", adConfig.isDorrarexIECAutoClose());
			i.putExtra("close_show_time", ConfigManager.getInstance().getCloseShowTime());
			i.putExtra("path", getCurrentAdData().getVideoFile().getAbsolutePath());
			i.putExtra("campaignID", getCurrentAdData().getCampaignId());
			i.putExtra("creativeID", getCurrentAdData().getCreativeId());
			i.putExtra("isPortrait", getCurrentAdData().getVideoHeight() > getCurrentAdData().getVideoWidth());
			i.putExtra("actionType", getCurrentAdData().getActionType());
			i.putExtra("actionURL", getCurrentAdData().getActionUrl());
			i.putExtra("iecOrientionType", getCurrentAdData().getOrientationType());
			i.putExtra("endcard", iecHtmlFile.getAbsolutePath());
			i.putExtra("playid", getCurrentAdData().getRequestId());
			i.putExtra("ifMute", ConfigManager.getInstance().isMuted());
			i.putExtra("appOrientation", ConfigManager.getInstance().getAppOrientation());
			i.putExtra("videoClickSwitch", ConfigManager.getInstance().isVideoClickEnabled());

			if (adConfig!=null){
				i.putExtra("isEndCardActiveClosed", adConfig.isEndCardActiveClosed());
			}

			if (wxShareManager == null) wxShareManager = new WxShareManager();
			i.putExtra("isSupportIECShare", wxShareManager.isShareSupported());

			for (final DorrarexVideoADListener aSet : getVideoADListeners()) {
				final HashMap<String, Object> map = new HashMap();
				map.put("ADID", getCurrentAdData().getUniqueKey());
				aSet.dorraRexVideoADWillShow(map);
			}


			appContext.startActivity(i);

			if (currentActivity != null) {
				currentActivity.overridePendingTransition(0, 0);
			}
		} catch (Exception e) {

			e.printStackTrace();
			resetPlayState();

		}
	}

	/**
	 * Listeners get the ad key plus whether the play finished and whether it was clicked;
	 * afterwards the config is cleared, the report listener is registered, stored bury points are
	 * uploaded and the ad item and its campaign are removed from PreloadManager so they are not
	 * played again.
	 */
	void onVideoADClose(boolean playFinished, boolean clicked) {
		Logger.logDebug(TAG, "dorraRexVideoADClose call");
		if (getCurrentAdData() != null) {
			for (final DorrarexVideoADListener aSet : getVideoADListeners()) {
				final Map<String, Object> map = new HashMap();
				map.put("ADID", getCurrentAdData().getUniqueKey());
				map.put("playFinished", playFinished);
				map.put("isClick", clicked);
				aSet.dorraRexVideoADClose(map);
			}
		}
		currentAdConfig = null;
		clearResizedAdCache();
		uploadBuryPoints();
		PreloadManager.getInstance().markItemPlayed(getCurrentAdData());
		PreloadManager.getInstance().deleteCampaign(String.valueOf(getCurrentAdData().getCampaignId()));
	}


	void saveTrackEvent(String event, int type, String origin, long timestamp, String data, long duration, int itemIndex, String voucherCode, String trackId) {
		if (eventCollector == null) {
			eventCollector = new AdTrackingReporter(this);
		}
		eventCollector.startTracking(event, type, origin, timestamp, data, duration, itemIndex, voucherCode, trackId);
	}

	/**
	 * Shorthand that stores type 0, no data and a zero duration.
	 */
	final void saveTrackEvent(String event, String origin, long timestamp, int itemIndex, String voucherCode, String trackId) {
		saveTrackEvent(event, 0, origin, timestamp, null, 0L, itemIndex, voucherCode, trackId);
	}

	void downloadApk(String url, String key) {
		if (apkDownloader == null) {
			apkDownloader = new ApkDownloader();
		}
		apkDownloader.download(appContext, url, key);
	}

	/**
	 * Queries all stored bury point rows asynchronously and hands them to BuryPointQueryCallback.
	 */
	protected void uploadBuryPoints() {
		DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).findAll(BuryPointDataItem.class, new BuryPointQueryCallback(this),false);
	}

	void handleTrackItem(TrackItem trackItem) {
		if (interactionManager == null) {
			interactionManager = new InteractionManager(this);
		}
		interactionManager.addItem(trackItem);
	}

	void handleDefaultTrack(DefaultTrackItem defaultTrackItem) {
		if (defaultTracker == null) {
			defaultTracker = new DefaultTracker(this);
		}
		defaultTracker.track(defaultTrackItem.getTrackKey(),defaultTrackItem.getTrackValue());
	}

	/**
	 * The Action event is always reported; the click URL is only stored for tracking when the
	 * click type is 1 and the URL is non-empty, with the remaining fields taken from the current
	 * splash controller.
	 */
	void onSplashAdClicked(SplashAd splashAd) {
		reportAdEvent(AdEventType.AD_EVENT_TYPE_Action);
		if (splashAd.getIfClientTracking() == 1 && !TextUtils.isEmpty(splashAd.getClickTrackingUrl())) {
			saveTrackEvent(splashAd.getClickTrackingUrl(), 1, splashAdController.getSessionId(), splashAdController.getSlotId(),
					splashAdController.getSourceTag(), splashAdController.getSlotIndex(), 1, "", "");
		}
	}

	/**
	 * The impression tracker is created once and reused for every splash impression.
	 */
	void reportSplashImpression(SplashAd splashAd, String label, String extra) {
		if (exposureTracker == null) {
			exposureTracker = new SplashImpressionTracker(this);
		}
		exposureTracker.reportSplashImpression(splashAd, label, extra);
	}

	/**
	 * The request manager is built once, and each call reports the current splash item with the
	 * controller's current placement and source tag.
	 */
	void prepareSplashAd() {
		if (splashAdManager == null) {
			if (getCurrentAdItem() != null){
				splashAdManager = new ActionRequestManager(this, getCurrentAdItem(), splashAdController.getPlacementId());
			}
		}
		if (splashAdManager == null) return;
		splashAdManager.requestAction(Dorrarex.sharedInstance(), splashAdController.getPlacementId(), splashAdController.getSourceTag());
	}

	void cleanData(){
		if (dataCleaner == null){
			dataCleaner = new SplashAdPreloadRequestManager(this);
		}
		dataCleaner.requestSplashAd();
	}

	/**
	 * Share support and the orientation code from getOrientation are sent with the preload
	 * request, so the server can pick creatives that fit.
	 */
	void prepareOrientation() {
		if( orientationManager == null ) {
			orientationManager = new PreloadAdListModel(this);
		}

		if (wxShareManager == null) wxShareManager = new WxShareManager();
		int orientation = getOrientation();

		orientationManager.requestPreload(wxShareManager.isShareSupported(),orientation );
	}

	/**
	 * Sends "ADID" to each listener only while a current campaign exists.
	 */
	void notifyAdDidShow() {
		for (final DorrarexVideoADListener aSet : getVideoADListeners()) {
			if (getCurrentAdData() != null) {

				final HashMap<String, Object> map = new HashMap();
				map.put("ADID", getCurrentAdData().getUniqueKey());
				aSet.dorraRexVideoADDidShow(map);

			}
		}
	}

	/**
	 * Creates the WxShareManager on demand so the share flag can be set before any ad is played.
	 */
	void setSupportIECShare(boolean flag) {
		if (wxShareManager == null) wxShareManager = new  WxShareManager();
		wxShareManager.setShareSupported(flag);
	}

	public void setWXAPIObject(Object o) {
		if (wxShareManager == null) {
			wxShareManager = new WxShareManager();
		}
		wxShareManager.setWxApi(o);
	}

	void clearResizedAdCache(){
		if (resizedAdManager == null) resizedAdManager = new AdEventReportManager(this);
		resizedAdManager.registerReportListener();
	}

	/**
	 * Initializes the report manager with the preferences, so it needs initAdvertisingId to have
	 * run first.
	 */
	protected void initReportManager() {
		if( reportManager == null ) {
			reportManager = new SplashAdReportRequestManager(this);
		}
		reportManager.registerReportListener(getPreferences());
	}

	/**
	 * Clears the flags that checkPlayable and the video launch rely on, allowing the next play
	 * request to proceed.
	 */
	void resetPlayState() {
		adPlaying = false;
		currentActivity = null;
	}

	void onResume() {
		recordSession();
	}

	// 30为缺省值，24横屏，2竖屏
	private int getOrientation() {
		int orientation = 30;
		if (currentAdConfig != null) {
			if (currentAdConfig.getDorrarexOrientations().equals("default")) {
				if (ConfigManager.getInstance().getAppOrientation() != 0) {
					orientation = (ConfigManager.getInstance().getAppOrientation()==1)?24:2;
				}
			} else {
				orientation = currentAdConfig.getDorrarexOrientations().equals("landscape")?24:2;
			}
		} else if (ConfigManager.getInstance().getAppOrientation() != 0) {
			orientation = (ConfigManager.getInstance().getAppOrientation()==1)?24:2;
		}
		return orientation;
	}

	/**
	 * Delegates to cleanData, which sends a splash ad request.
	 */
	void stopPreloadTask() {
		cleanData();
	}

	protected Context getAppContext() {
		return appContext;
	}

	void setReceiverRegistered(boolean isRegistered) {
		receiverRegistered = isRegistered;
	}

	void setSdkInitialized(boolean sdkInitialized) {
		this.sdkInitialized = sdkInitialized;
	}

	/**
	 * Stores the end time and re-arms sessionActive, so the following onResume reports the range
	 * from the stored start to this end.
	 */
	void onSessionEnd() {
		sessionActive = true;
		getPreferences().putLong2("sessionEnd", System.currentTimeMillis());
	}

	/**
	 * On the very first resume sessionEnd is still 0, so nothing is reported and only a start time
	 * is stored. After an end has been stored, the pair is submitted once and a new start time
	 * replaces the old one.
	 */
	protected void recordSession() {
		if (sessionActive) {

			long sessionEndTime = getPreferences().getLong("sessionEnd", 0l);
			long sessionStartTime = getPreferences().getLong("sessionStart", 0l);
			if (sessionEndTime > 0) {
				getEventReporter().postPlayRequest(new RangeRequestBuilder(sessionStartTime, sessionEndTime));
			}
			sessionActive = false;

			long sessionStart = System.currentTimeMillis();
			getPreferences().putLong2("sessionStart", sessionStart);
		}
	}

	/**
	 * Fires the URLs of the first checkpoint whose value equals the given progress exactly and has
	 * URLs, then returns. For example, with checkpoints 0.25 and 0.5, a type of 0.5 fires only the
	 * second list.
	 */
	void reportExposeTrack(float type) {

		if (trackUploader == null) trackUploader = new TrackingHandler(this);

		AdItem ad = adItemManager.getCampaign();
		if (ad!=null && ad.getTpat()!=null){
			ArrayList<Checkpoint> checkPoints = ad.getTpat().getPlayPercentages();
			if (checkPoints!=null && checkPoints.size()>0){
				ArrayList<String> urls;
				int i = 0;
				int size = checkPoints.size();
				int j;
				String replacedUrl;
				while (i < size) {
					if (type - checkPoints.get(i).getCheckpoint() == 0f){
						urls = checkPoints.get(i).getUrls();
						if (urls!=null && urls.size()>0){
							j=0;
							int sizeJ = urls.size();
							while(j < sizeJ){
								replacedUrl = Utils.replaceMacros(urls.get(j), getAdItemManager().getCampaign().getImpressionId(), getAdItemManager().getEndTime(), getAdItemManager().getCampaign().getClickId(), getAdItemManager().getStartTime(), getAdItemManager().getCampaign().getCampaignId()+"", getAdItemManager().getCampaign().getCreativeId()+"");
								trackUploader.track(replacedUrl);
								j++;
							}
							return;
						}
					}
					i++;
				}
			}
		}
	}

	/**
	 * Created on first access, so callers never see null.
	 */
	protected AdPlayManager getAdItemManager() {
		if (adItemManager == null) {
			synchronized (this) {
				adItemManager = new AdPlayManager(this);
			}
		}
		return adItemManager;
	}

	AdItem getCurrentAdData() {
		return getAdItemManager().getCampaign();
	}

	/**
	 * Lazily creates the set under this instance's lock; callers then use the returned set
	 * directly.
	 */
	synchronized HashSet<DorrarexVideoADListener> getVideoADListeners() {
		if (videoADListeners == null) {
			videoADListeners = new HashSet<>();
		}
		return videoADListeners;
	}

	/**
	 * Any exception from PreloadManager is logged and treated as no ad available.
	 */
	private boolean hasPlayableAd() {
		//没有初始化成功
		if (!sdkInitialized) {
			Logger.logError(TAG, ErrorCode2.SDK_ERROR_CODE_SDK_NOT_INITIATED.toString());
			return false;
		}

		boolean playable = false;
		try {
			playable = PreloadManager.getInstance().getNextPlayItem() != null ? true : false;
		} catch (Exception e) {
			Logger.logException(TAG, ErrorCode2.SDK_ERROR_CODE_SDK_ADPLAYABLE_ERROR.toString(), e);
		}
		return playable;
	}

	/**
	 * With lastPlayTime still 0 the elapsed time is the whole epoch time in seconds, so the first
	 * play is never held back by the interval.
	 */
	private boolean isPlayIntervalElapsed(){
		//广告播放时间的间隔
		int duration = ConfigManager.getInstance().getPlayIntervalSeconds();

		long currentTime = System.currentTimeMillis();
		long intervalTime = (currentTime - lastPlayTime) / 1000;
		return !(intervalTime < duration);
	}

	/**
	 * setCurrentActivity runs before the item is fetched, so adPlaying is already true while
	 * AdPlayManager.play sets up the chosen item; the CallShow and CallPlay events bracket this
	 * work.
	 */
	private void playAdInternal(Activity activity, AdConfig adConfig) {
		Log.i(TAG, "+play");

		reportAdEventWithTime(AdEventType.AD_EVENT_TYPE_CallShow,0);

		setCurrentActivity(activity);

		AdItem nextItem = PreloadManager.getInstance().getNextPlayItem();
		Log.i(TAG, "play, got ADItem to play");
		getAdItemManager().play(nextItem, adConfig);
		Log.i(TAG, "play, through chosen ADItem to showVideoAD");

		prepareOrientation();

		EventReporter.report(TAG, null, 3);

		reportAdEventWithTime(AdEventType.AD_EVENT_TYPE_CallPlay, 0);


		Log.i(TAG, "-play");
	}



	/**
	 * The returned flag records whether registration worked and is what removeEventListeners
	 * checks before unregistering.
	 */
	private void registerNetworkListener() {
		networkMonitoring = NetworkUtils.registerConnectivityListener(getAppContext(), new NetworkChangeCallback(this));
	}

	LocalStore getPreferences() {
		return preferences;
	}

	AdSettings getAdSettings() {
		if (adSettings == null) adSettings = new AdSettings();
		return adSettings;
	}

	/**
	 * Collects every preference whose key starts with "x-clad-" and passes them to AdSettings as
	 * single-element lists. Each stored value is expected to carry one extra leading and trailing
	 * character that substring strips, for example "[abc]" becomes "abc".
	 */
	private void uploadCladParams(LocalStore preferences) {
		Map<String, ?> preferenceMap = preferences.getPrefs().getAll();
		Map<String,List<String>> paramMap = new HashMap<>();
		for (Map.Entry<String, ?> entry : preferenceMap.entrySet()) {
			if (entry != null && entry.getKey() != null && entry.getValue() != null){
				String entryKey = entry.getKey();
				if (entryKey.startsWith("x-clad-")){
					List<String> values = new ArrayList<>();
					values.add(entry.getValue().toString().substring(1,entry.getValue().toString().length()-1));
					paramMap.put(entry.getKey(),values);
				}
			}
		}
		getAdSettings().setCladParams(paramMap);
	}

	//**********************************************


	private AdConfig currentAdConfig;
	private AdConfig defaultAdConfig;
	private AdSettings adSettings;
	boolean sdkInitialized;
	private long lastPlayTime = 0;

	private AdPlayManager adItemManager = null;
	
	private Runnable firstLoadCallback = null;

	//**********************************************
	


	private void initDefaultAdConfig(final Context activity) {
		defaultAdConfig = new AdConfig();
		defaultAdConfig.setOptionKeyUser(activity.getPackageName());
	}

	/**
	 * Built on first use from appContext, so it needs startWithAppID to have set the context
	 * first.
	 */
	public AdConfig getDefaultAdConfig() {

		if (defaultAdConfig == null)
			initDefaultAdConfig(appContext);

		return defaultAdConfig;
	}

	
	/**
	 * Unlike reportAdEvent this does not need a splash controller, and it attaches the current
	 * rotation, mute and portrait-lock state to the event.
	 */
	private void reportAdEventWithTime(AdEventType eventType, float time) {
		if (adEventReporter == null) adEventReporter = new AdEventReporter();
		adEventReporter.reportAdEventAsync(instance, eventType, time, deviceRotation, videoMuted, portraitLocked);
	}

	void reportTimedAdEvent(AdEventType eventType, float time) {
		if (adEventReporter == null) adEventReporter = new AdEventReporter();
		adEventReporter.postAdEvent(instance, eventType, time);
	}


	void setPortraitLocked(boolean shoot) {
		this.portraitLocked = shoot;
	}

	void setVideoMuted(boolean shoot) {
		this.videoMuted = shoot;
	}

	boolean isStopRequested() {
		return stopRequested;
	}

	void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	boolean isPlayStarted() {
		return playStarted;
	}

	void setTrackingEnabled(final boolean enabled) {
		this.trackingEnabled = enabled;
	}

	SplashAd getCurrentAdItem() {
		return currentAdItem;
	}

	boolean isPlaying() {
		return adPlaying;
	}

	List getPendingAds() {
		return pendingAds;
	}

	void setApkDownloader(final ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}

	protected Handler getHandler() {
		return handler;
	}

	/************************/
	/*
	Public APIs and Helpers
	 */

	public void playSplashAD(final Activity context, final ViewGroup adContainer, final SplashADEventListener splashADEventListener) {
		showSplashAd(context, adContainer, 0, splashADEventListener);
	}

	public void playSplashAD(final Activity context, final SplashADEventListener splashADEventListener) {
		showSplashAd(context, null, 0, splashADEventListener);
	}

	public void playAD(final Activity activity) {
		playAd(activity, false, null);
	}

	public void playAD(final Activity activity, final AdConfig adConfig) {
		playAd(activity, false, adConfig);
	}

	public boolean isAdPlayable() {
		return canPlayAd(true);
	}

	public void removeEventListeners(final DorrarexVideoADListener... adListeners) {

		for (DorrarexVideoADListener adListener : adListeners)
			getVideoADListeners().remove(adListener);
		// Unregisters connectivity monitoring only if it was registered and clears the flag so it
		// is not undone twice.
		if (networkMonitoring) {
			NetworkUtils.unregisterConnectivityListener(currentActivity);
			networkMonitoring = false;
		}
		if (downloadReceiver != null && receiverRegistered) {
			try {
				appContext.unregisterReceiver(downloadReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiverRegistered = false;
		}
		currentActivity = null;
		if(splashAdController != null){
			splashAdController.setVisible(false);
		}
	}

	/**
	 * Besides removing the listener, this tears down the network listener and the download
	 * receiver; a failed unregister is printed and the flag is still cleared so it is not retried.
	 */
	public void removeEventListeners(final DorrarexVideoADListener adListener) {
		if (getVideoADListeners() != null)
			getVideoADListeners().remove(adListener);
		if (networkMonitoring) {
			NetworkUtils.unregisterConnectivityListener(appContext);
			networkMonitoring = false;
		}
		if (downloadReceiver != null && receiverRegistered) {
			try {
				appContext.unregisterReceiver(downloadReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

			receiverRegistered = false;
		}
		currentActivity = null;
		if(splashAdController != null){
			splashAdController.setVisible(false);
		}
	}

	public void setDebugEnable(final boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public void setDebugCallBack(DebugLogCallBack logCallBack) {
		debugLogCallback = logCallBack;
	}

	public void setFirstLoadCallback(final Runnable firstLoadCallback) {
		this.firstLoadCallback = firstLoadCallback;
	}



	/**
	 * The first call performs full setup and can return false only when the cache directory is
	 * missing, in which case sdkInitialized is rolled back so a later call retries. Every other
	 * call returns true.
	 */
	public boolean startWithAppID(final Activity activity, final String appId, final String appKey) {

		if (!sdkInitialized) {
			// Set before setup finishes, so a nested call during initialization takes the
			// activity-launch branch rather than running setup twice.
			sdkInitialized = true;
			////////////////// FIRST START INITIALIZATION //////////////////
			this.appContext = activity.getApplicationContext();

			// register callbacks to track the launching activity
			registerLifecycleCallbacks(activity);
			//init handler
			initHandler(appContext);

			// Must run before initAppInfo and uploadCladParams because it creates the preferences
			// store that both read.
			initAdvertisingId(appContext);
			//init appInfo onlyOneTime
			initAppInfo(appContext, getPreferences().getUDID(), appId,appKey);

			uploadCladParams(getPreferences());

			if (!FileCacheEngine.getCacheDir().exists()) {
				sdkInitialized = false;
				Logger.logError(TAG, ErrorCode2.SDK_ERROR_CODE_NO_STORAGE_PATH.toString());
				return false;
			} else {

				// Configures logging with a 30 MiB size cap (31457280 bytes), a log directory
				// under the SDK base dir, debug mode on and a crash reporter, then starts it.
				SingletonLock.getInstance()
						.setMaxSize(30 * 1024 * 1024L)
						.setLogDir(appContext, Utils.getBaseDir(appContext) + "/dorrarex_log")
						.setDebugMode(true)
						.setCrashReporter(new CrashReporter(appContext))
						.start(appContext);

				PinningTrustManager.init();

				ConfigManager.getInstance().initialize(appContext);


				if (!networkMonitoring){
					registerNetworkListener();
				}

				// Recorded here and sent once by reportStartTime.
				startTime = System.currentTimeMillis();
                TaskDispatcher.getInstance().start();

				try {
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
					downloadReceiver = new DownLoadCompleteReceiver(Dorrarex.sharedInstance());
					//监听下载完成
					getAppContext().registerReceiver(downloadReceiver, filter);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Restores the value written by setExceedCount so a limit hit in a previous run
				// still blocks playback.
				exceedCount = getPreferences().getInt("ifExceed", 0);
			}
		} else {
			////////////////// ACTIVITY LAUNCH INITIALIZATION //////////////////
			if (appContext == null) {
				appContext = activity.getApplicationContext();
			}
			//初始化currentActivity和其他的播放状态
			resetPlayState();

			//请求预加载接口
			prepareOrientation();
			//检测preload状态
			if (hasPlayableAd()) sendPreloadCheckMessage();

			// The first-launch check, which starts either the session or the preload request, only
			// runs while the network is available; failures are printed and do not affect the
			// return value.
			if (NetworkUtils.isNetworkAvailable(appContext)) {

				try {
					checkFirstLaunch();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return true;
	}


	//注册生命周期监听器
	private void registerLifecycleCallbacks(final Activity activity) {
		activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	private void initAdvertisingId(Context appContext){
		preferences = new LocalStore(appContext);
		advertisingIdManager = new AdvertisingIdManager(AdvertisingIdManager.IdType.ADVERTISING_ID);
		advertisingIdManager.initialize(appContext, preferences, true);
	}

	/**
	 * The session task runs only when the stored "appid" matches getAppId, the "firstLaunch" flag
	 * is "true" and a base directory exists; any other case starts the preload task instead.
	 */
	void checkFirstLaunch() {
		//同一appid且已完成首次加载时启动会话任务，否则启动预加载任务

		String isFirstLoad = getPreferences().getString("firstLaunch");
		String ifPublisherIdSame = getPreferences().getString("appid");
		if (ifPublisherIdSame != null && ifPublisherIdSame.equalsIgnoreCase(getAppId()) && isFirstLoad.equalsIgnoreCase("true") && Utils.getBaseDir(appContext) != null) {
			startSessionTask();

		} else {
			startPreloadTask();
		}
	}
	
	/**
	 * Returns the app key held by the ApiClient, so appInfo must have been set up by
	 * startWithAppID first.
	 */
	synchronized String getAppId() {
		return appInfo.getAppKey();
	}

	/**
	 * The bundle flag is_first_load set to true lets the handler tell this first preload apart
	 * from later preload messages.
	 */
	void sendFirstPreloadMessage() {
		Message msg = Message.obtain();
		msg.what = ApiModel.DORRAREX_API_MODEL_START_FIRST_PRELOADAD.getCode();
		msg.arg1 = 1;

		Bundle bundle = new Bundle();
		bundle.putBoolean("is_first_load",true);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}


	AdvertisingIdManager getAdvertisingIdManager(){
		return advertisingIdManager;
	}

}
