/*
 * Builds and runs a splash ad. The constructor checks its inputs, attaches a full-size FrameLayout
 * to the given parent, prepares a WebView, a countdown label and a skip label, and starts a
 * RequestTask that fetches the ad. When the response arrives, RequestTask stores the AdResponse as
 * the WebView's tag and loads its HTML. SplashWebClient then adds the three views, calls
 * onSplashShow and runs the countdown, which ends in closeAndDestroy. The paused and destroyed
 * flags are shared with those classes: paused holds the countdown, and destroyed suppresses label
 * updates, the final close and late responses. Each onSplash* method notifies the listener and
 * then sends a report built from the tagged AdResponse.
 */
package com.zenrimex.android.sdk.ads.self.ads.s;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrimex.android.sdk.ads.self.config.EndpointPaths;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.view.TouchWebView;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;
import com.zenrimex.android.sdk.ads.utils.device.ScreenUtils;
import com.zenrimex.android.sdk.ads.utils.ui.WebViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告：负责广告请求、展示、倒计时以及广告事件上报。
 */
public class SplashAD implements View.OnClickListener {
    /**
     * The countdown thread in SplashWebClient updates this text once per second, through runnables
     * posted to handler.
     */
    TextView countdownView;

    /**
     * The current AdResponse is kept as this view's tag, and every report method reads it back
     * from there, so the request and the reports share it.
     */
    WebView webView;
    TextView skipView;
	/**
	 * Stays empty until the page has fully loaded; the anonymous subclass in initViews turns
	 * window focus changes into pause and resume.
	 */
	FrameLayout container;
    /*包含实际广告内容的ViewGroup*/
	private ViewGroup parent;
	
	private SplashADListener listener;

	/**
	 * A no-argument Handler binds to the calling thread's Looper, so the constructor must run on a
	 * Looper thread, normally the main thread; the countdown thread posts its UI work here.
	 */
	Handler handler;
	Activity activity;
	
    /** 开屏的倒计时时间 **/
	int countdown;
	/** 开屏广告开始实际展示的时间 **/
	private long showTime;
	/** 用于统计开屏耗时 **/
	private long loadStartTime;
	/**
	 * Always set to the empty string by the constructor, and sent unchanged as adLocationID in the
	 * request.
	 */
	String adLocationId;
	String appId;
	
	/** 当前的广告是否已经被销毁.  */
    boolean destroyed;
    /** 开屏倒计时是否暂停.  */
    boolean paused;
	
	/**
	 * 开屏广告构造器
	 * @param activity 
	 * 				传入该开屏广告挂靠的 Activity 的实例 
	 * @param appId 
	 * 				传入申请的广告的 appId 即（媒体 ID）
	 * @param parent 
	 * 				传入包含开屏的父控件
	 * @param adPadBottomDimen 
	 * 				此参数不需要管，没有用到，仅用于兼容
	 * @param fetchDelay 
	 * 				此参数不需要管，没有用到，仅用于兼容
	 * @param listener
	 * 				传入开屏广告事件监听器 SplashListener 对象
	 */
	public SplashAD(Activity activity, String appId, ViewGroup parent,
			int adPadBottomDimen, int fetchDelay, final SplashADListener listener) {
		// Runs before any field is assigned, so invalid input throws a RuntimeException before any
		// view is created or any request starts.
		checkParams(activity, parent, listener);
		this.adLocationId = "";
		this.activity = activity;
		this.listener = listener;
		this.parent = parent;
		destroyed = false;
		paused = false;
		handler = new Handler();
		this.appId = appId;
		// Must come last, because initViews starts the request, and the request reads activity,
		// appId and adLocationId.
		initViews();
	}
	
	/**
	 * Only activity, parent and listener are checked; a null appId passes through into the
	 * request.
	 */
	private void checkParams(Activity activity, ViewGroup parent, SplashADListener listener) {
		if(activity == null) {
			throw new RuntimeException("The param \"activity\" should not be null!!");
		}
		if(parent == null) {
			throw new RuntimeException("The param \"container\" should not be null!!");
		}
		if(listener == null) {
			throw new RuntimeException("The param \"listener\" should not be null!!");
		}
	}
	
	@SuppressLint("RtlHardcoded") 
	private void initViews() {
		// Baseline for the load-to-show time reported in onSplashShow.
		loadStartTime = System.currentTimeMillis();
		// Losing window focus pauses the countdown and regaining it resumes, so time does not run
		// out while another window covers the ad.
		container = new FrameLayout(activity) {
			@Override
			public void onWindowFocusChanged(boolean hasWindowFocus) {
				super.onWindowFocusChanged(hasWindowFocus);
				if(hasWindowFocus) {
					resume();
				} else {
					pause();
				}
			}
		};
		LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
		// Attached at once even though the ad isn't loaded yet; SplashWebClient fills it only
		// after loading finishes.
		parent.addView(container, containerLp);
		
		webView = WebViewFactory.create(activity);
		// SplashWebClient decides when the page counts as shown, and handles timeouts and clicks.
		webView.setWebViewClient(new SplashWebClient(this));
		android.widget.FrameLayout.LayoutParams webParams = 
				new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webParams);
		
		countdownView = new TextView(activity);
		countdownView.setTextSize(16);
		countdownView.setBackgroundColor(0x88888888);
		countdownView.setTextColor(Color.WHITE);
		countdownView.setGravity(Gravity.CENTER);
		android.widget.FrameLayout.LayoutParams countdownParams = 
				new android.widget.FrameLayout.LayoutParams(
					ScreenUtils.dpToPx(activity, 60),
					ScreenUtils.dpToPx(activity, 35));
		// 60x35 dp in the top-right corner; the margins are raw pixels, not dp.
		countdownParams.gravity = Gravity.RIGHT | Gravity.TOP;
		countdownParams.rightMargin = 10;
		countdownParams.topMargin = 10;
		countdownView.setLayoutParams(countdownParams);
		// Being clickable makes the label consume taps, so they don't reach the WebView added
		// beneath it.
		countdownView.setClickable(true);
		countdownView.setText(String.valueOf(countdown));
		
		skipView = new TextView(activity);
		skipView.setTextSize(16);
		skipView.setBackgroundColor(0x88888888);
		skipView.setTextColor(Color.WHITE);
		skipView.setGravity(Gravity.CENTER);
		android.widget.FrameLayout.LayoutParams skipParams = 
				new android.widget.FrameLayout.LayoutParams(
	        		ScreenUtils.dpToPx(activity, 60),
	        		ScreenUtils.dpToPx(activity, 35));
		skipParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		skipParams.rightMargin = 10;
		skipParams.bottomMargin = 10;
		skipView.setLayoutParams(skipParams);
		skipView.setClickable(true);
		skipView.setText("跳过");
		// A tap on the skip label reaches onClick, which closes the ad before the countdown ends.
		skipView.setOnClickListener(this);
		
		if(activity == null) {
			onSplashFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
		} else {
			AdRequestSender adRequester = new AdRequestSender(
					EndpointPaths.adRequestPath(), activity);
			// The JSON is built in the background, and the network request starts from
			// onPostExecute on the main thread.
			new RequestTask(this, adRequester).execute();
		}
	}
	
	/**
	 * The listener is notified first and the flag is set second; once set, pending countdown text
	 * updates and the timer's own close are skipped, so the close is not reported twice.
	 */
	final void closeAndDestroy() {
		if (destroyed) {
			return;
		}
		onSplashClose();
		destory();
	}
    final void pause() {
        // Read by the countdown thread without synchronization; while it is true, the remaining
        // time stops decreasing.
        this.paused = true;
    }
    final void resume() {
        this.paused = false;
    }
	/**
	 * 销毁该开屏广告
	 */
	public void destory() {
		// Only sets the flag; the views stay attached, and a running countdown thread keeps
		// looping, but its posted work checks this flag.
		this.destroyed = true;
	}
	@Override
	public void onClick(View v) {
		// Only skipView has this class as its click listener.
		if(v == this.skipView) {
			closeAndDestroy();
		}
	}

	/**
	 * 当开屏广告被点击时，调用该方法
	 */
	public void onSplashClick() {
		if (listener != null) {
			listener.onSplashClick();
		}
		
		/*点击上报*/
		long actionTime = System.currentTimeMillis();
		// The listener is already notified, so a missing tag or a bad cast only aborts the report,
		// and the exception is logged.
		try {
			AdResponse response = (AdResponse)webView.getTag();
			AdDetail detail =response.getAdDetail();
			// The cast assumes WebViewFactory returned a TouchWebView; the last touch and last
			// down coordinates are both reported.
			float[] clickArea = ((TouchWebView)webView).getLastTouchArea();
			LayoutParams lp = webView.getLayoutParams();
			Map<String, String> touchInfo = new HashMap<String, String>();
			touchInfo.put("showAreaWidth", String.valueOf(webView.getWidth()));
			touchInfo.put("showAreaHeight", String.valueOf(webView.getHeight()));
			touchInfo.put("clickX", String.valueOf(clickArea[0]));
			touchInfo.put("clickY", String.valueOf(clickArea[1]));
			float[] downArea = ((TouchWebView)webView).getLastDownArea();
			touchInfo.put("downX", String.valueOf(downArea[0]));
			touchInfo.put("downY", String.valueOf(downArea[1]));
			AdReport report = new AdReport(response.getResponseId(), 
					response.getAppId(), 
					detail.getAdId(), 
					detail.getCreativeId(), 
					1, 
					1, 
					9999, 
					1, 
					response.getAdInfo(), 
					detail.getBidId(), 
					detail.getSeatId(), 
					null, 
					null, 
					touchInfo, 
					actionTime - showTime, 
					0, 
					0, 
					0, 
					response.getReportFlag());
			// The click report goes out with the ad's click trackers and tracking parameters.
			AdReportSender.sendTrackedReport(activity, detail.getClickTrackers(), detail.getTrackingParams(), report);
		} catch (Exception e) {
			ZplayDebug.e_s("SplashAD", "onSplashClick report error", e, true);
		}
	}

	/**
	 * 当开屏广告关闭时，调用该方法
	 */
	public void onSplashClose() {
		if (listener != null) {
			listener.onSplashClose();
		}
	}
	
	
	/**
	 * 当开屏广告请求数据失败时，调用该方法
	 */
	public void onSplashFailed(Failed failed) {
		if (listener != null) {
			listener.onSplashFailed(failed.getMsg());
		}
		// Codes above 100 reach the listener only and are never reported; for example, code 101
		// stops here, while code 5 goes on to onAdFailed.
		if (failed.getCode() <= 100) {
			onAdFailed(failed.getCode());
		}
	}
	
	/** 上报失败事件 */
	private void onAdFailed(int errorCode) {
		try {
			// Codes 0 and 1 take the impression-tracker path, which needs a tagged response; other
			// codes send a plain report, with empty ids and a fixed adInfo JSON when no response
			// is tagged.
			if(errorCode != 0 && errorCode != 1){
				AdResponse adResponse = null;
				AdDetail adDetail = null;
				if(webView != null){
					Object obj = webView.getTag();
					if(obj != null){
						adResponse = (AdResponse)obj;
						adDetail = adResponse.getAdDetail();
					}
				}
				AdReport adReport = new AdReport(adResponse == null ? "" : adResponse.getResponseId(),
						adResponse == null ? "" : adResponse.getAppId(), 
						adResponse == null ? "" : adDetail.getAdId(),
						adResponse == null ? "" : adDetail.getCreativeId(), 9,
						1, 9999,
						1, adResponse == null ? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"6\",\"adLocationID\":\"\"}" : adResponse.getAdInfo(),
								adResponse == null ? "" : adDetail.getBidId(),
										adResponse == null ? "" : adDetail.getSeatId(),
												null, null, null, 0, 0, 1,
												errorCode, adResponse == null ? 0 : adResponse.getReportFlag());
				AdReportSender.sendReport(activity, adReport);
			}else {
				// Requires a tagged response; without one, the exception below is logged and
				// nothing is sent.
				AdResponse adResponse = (AdResponse)webView.getTag();
				AdDetail adDetail = adResponse.getAdDetail();
				AdReport adReport = new AdReport(adResponse.getResponseId(), adResponse.getAppId(), 
						adDetail.getAdId(), adDetail.getCreativeId(), 0, 1, 
						9999, 1, adResponse.getAdInfo(), 
						adDetail.getBidId(), adDetail.getSeatId(), null, null, null, 0, 0,
						1, errorCode, adResponse.getReportFlag());
				AdReportSender.sendTrackedReport(activity, adDetail.getImpressionTrackers(), adDetail.getTrackingParams(), adReport);
			}
		} catch (Exception e) {
			ZplayDebug.e_s("SplashAD", "onSplashFailed report error", e, true);
		}
	}
	

	/**
	 * 当开屏广告成功展示的时候，调用该方法
	 */
	public void onSplashShow() {
		if (listener != null) {
			listener.onSplashShow();
		}
		// Taken after the listener call, and used later as the baseline for the click delay.
		showTime = System.currentTimeMillis();
		
		/*展示上报*/
		try {
			AdResponse response = (AdResponse)webView.getTag();
			AdDetail detail =response.getAdDetail();
			// showTime - loadStartTime is the load-to-show delay; for example, a start at 2000 and
			// a show at 3500 reports 1500 ms.
			AdReport report = new AdReport(response.getResponseId(),
					response.getAppId(),
					detail.getAdId(),
					detail.getCreativeId(), 
					0, 
					1, 
					9999, 
					1, 
					response.getAdInfo(), 
					detail.getBidId(), 
					detail.getSeatId(), 
					null, null, null,
					0, 
					showTime - loadStartTime, 
					0, 
					0, 
					response.getReportFlag());
			AdReportSender.sendTrackedReport(activity, detail.getImpressionTrackers(), detail.getTrackingParams(), report);
		} catch (Exception e) {
			ZplayDebug.e_s("SplashAD", "onSplashShow report error", e, true);
		}
	}
}
