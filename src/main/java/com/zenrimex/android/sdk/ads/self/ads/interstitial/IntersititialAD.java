/*
 * Requests one interstitial ad for a slot, builds it into a dialog and reports each step to an
 * AdStateListener and to report URLs. prepareIntersititial moves state from NOACTION to REQUESTING
 * and starts ParamsTask, which hands the sender to RequestListener; that calls parseResponse and
 * createViews, then either loads the page at once (preloadMode 1) or marks the ad PREPARED.
 * showIntersititial loads the page or shows the dialog. Page calls to the CallAppObject bridge are
 * posted to the UI thread through small runnables. The AdResponse travels as the web view's tag,
 * which every report method reads back, and dismissing the dialog returns state to NOACTION.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.zenrimex.android.sdk.ads.mraid.MRAIDView;
import com.zenrimex.android.sdk.ads.mraid.MyMRAIDNativeFeatureListener;
import com.zenrimex.android.sdk.ads.publish.YumiDebug;
import com.zenrimex.android.sdk.ads.publish.YumiSettings;
import com.zenrimex.android.sdk.ads.self.config.EndpointPaths;
import com.zenrimex.android.sdk.ads.self.config.Endpoints;
import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.self.entity.AdSize2;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.AdParser;
import com.zenrimex.android.sdk.ads.self.request.WebViewLoader;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.view.AdVideoView;
import com.zenrimex.android.sdk.ads.self.view.ResourceLoader;
import com.zenrimex.android.sdk.ads.self.view.TouchWebView;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;
import com.zenrimex.android.sdk.ads.utils.crypto.HashUtil;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;
import com.zenrimex.android.sdk.ads.utils.download.DownloadLauncher;
import com.zenrimex.android.sdk.ads.utils.download.FileDownloader;
import com.zenrimex.android.sdk.ads.utils.storage.StorageUtil;
import com.zenrimex.android.sdk.ads.utils.ui.ActionLauncher;
import com.zenrimex.android.sdk.ads.utils.ui.DialogFactory;
import com.zenrimex.android.sdk.ads.utils.device.ScreenUtils;
import com.zenrimex.android.sdk.ads.utils.ui.WebViewFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VideoListener so that AdVideoView reports prepare, completion and focus changes here.
 */
public class IntersititialAD implements AdVideoView.VideoListener {
	static final String TAG = "IntersititialAD";
	/**
	 * Run on show instead of the show report when the material type is 8; see ShowListener.
	 */
	static final String JS_METHOD_BACKSHOW = "yumi_ad_backshow()";
	/**
	 * Filled by PageClient with the usable screen width and height in pixels once the page
	 * finishes loading.
	 */
	static final String JS_METHOD_JSCALLBACK = "yumi_ad_jsCallBack(%s,%s)";
	AdDetail adData;
	WebView webView;
	Activity activity;
	String slotId;
	/**
	 * 1 loads the page right after the response and reports prepared only once it has loaded; 0
	 * waits until showIntersititial to load it.
	 */
	int preloadMode;
	/**
	 * NOACTION until a request starts, REQUESTING while one is in flight, PREPARED once the ad can
	 * be shown; prepareIntersititial uses it to ignore repeated calls.
	 */
	State state;
	MRAIDView mraidView;
	AdStateListener listener;
	/**
	 * Set only by destory; late responses and bridge calls check it and skip their work.
	 */
	boolean destroyed;
	/**
	 * Set to empty by the constructor and sent as adLocationID in the request body.
	 */
	String adLocationId;

	Dialog dialog;
	/**
	 * rootLayout is the dialog's content; contentLayout holds the ad view, the close controls and
	 * any video.
	 */
	FrameLayout contentLayout, rootLayout;
	/**
	 * closeButton only draws the icon; closeContainer is the view that takes the taps.
	 */
	Button closeButton;
	FrameLayout closeContainer;
	/**
	 * 1 shows the close area and 0 hides it; taken from the response's close config when one is
	 * present.
	 */
	int closeable;

	AdVideoView videoView;
	/**
	 * Latest parsed response; RequestListener tags it onto webView, where the report methods read
	 * it.
	 */
	AdResponse adResponse;
	boolean hasVideo;
	/**
	 * When the show was reported; click reports send the time elapsed since then.
	 */
	private long showTime;
	int videoTaskId;
	private boolean videoPrepared;
	/**
	 * Script the page asked to run when the video ends; null, empty or "null" means there is none.
	 */
	private String videoCallbackJs;
	/**
	 * pageLoaded is set once the page reaches 100 percent, showTimedOut when it has not done so 4
	 * seconds after starting, and requestTimedOut when a video is not ready in time. onPageStarted
	 * clears all three.
	 */
	boolean pageLoaded, showTimedOut, requestTimedOut;
	/**
	 * Serves the page-load timeout, the video-ready timeout and the one-second progress re-check.
	 */
	Handler handler;
	/**
	 * Start of the latest request; the show report sends the time elapsed since then.
	 */
	private long requestTime;

	/**
	 * @param activity
	 *            Activity
	 * @param slotId
	 *            广告位ID
	 * @param listener
	 *            广告监听器
	 */
	public IntersititialAD(Activity activity, String slotId, AdStateListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.adLocationId = "";
		// The handler is created here, so the constructor must run on a thread with a Looper,
		// normally the UI thread.
		handler = new TimeoutHandler(this);
		destroyed = false;
		closeable = 1;
		state = State.NOACTION;
		this.slotId = slotId;
		// Throws RuntimeException for a null activity or listener, so construction fails and no
		// object is returned.
		checkParams(activity, listener);
	}

	/**
	 * Fits width by height inside scaledWidth by scaledHeight, keeping the aspect ratio; a size
	 * that already fits is returned unchanged and is never enlarged. Example: 1200x600 in 800x800
	 * has ratio 2, and the width at full height would be 1600, which is too wide, so the result is
	 * 800x400. Example: 600x900 gives a width of 533 at full height, which fits, so the result is
	 * 533x800. parseResponse rejects a zero width or height before this is reached.
	 */
	private AdSize2 scaleSize(int width, int height, int scaledWidth, int scaledHeight) {
		AdSize2 size;
		if (width <= scaledWidth && height <= scaledHeight) {
			size = new AdSize2(width, height);
		} else {
			float ratio = (width * 1.0f) / height;
			int scaleWidth_ = (int) (scaledHeight * ratio);
			if (scaleWidth_ > scaledWidth) {
				size = new AdSize2(scaledWidth, (int) (scaledWidth / ratio));
			} else {
				size = new AdSize2(scaleWidth_, scaledHeight);
			}
		}

		return size;
	}

	@SuppressLint("RtlHardcoded")
	final void createViews() {
		try {
			rootLayout = new FrameLayout(activity);
			ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootParams);
			rootLayout.setBackgroundColor(0x88000000);

			contentLayout = new FrameLayout(activity);
			FrameLayout.LayoutParams adContentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			adContentParams.gravity = Gravity.CENTER;
			rootLayout.addView(contentLayout, adContentParams);
			if (adData.getMaterialType() == 9) {
				mraidView = new MRAIDView(activity, null, adData.getMraidHtml(), Endpoints.keywords,
						new MraidListener(this), new MyMRAIDNativeFeatureListener(activity));
				FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				contentLayout.addView(mraidView, flParams);
			} else {
				// Type 8 keeps the content frame full screen. Other types size it to the ad,
				// capped at 80 percent of each screen side. Example: a 2000x1000 px ad on a
				// 1080x1920 screen has caps of 864x1536 and becomes 864x432.
				if (adData.getMaterialType() != 8) {
					int adWidth = ScreenUtils.dpToPx(activity, adData.getAdWidth());
					int adHeight = ScreenUtils.dpToPx(activity, adData.getAdHeight());
					int[] screenSize = DeviceInfo.getScreenSize(activity);
					AdSize2 scaledSize = scaleSize(adWidth, adHeight, (int) (screenSize[0] * 0.8f),
							(int) (screenSize[1] * 0.8f));
					ZplayDebug.v_s(TAG, "广告尺寸==" + scaledSize.getWidth() + ":" + scaledSize.getHeight(), true);
					// These are the params the frame was added with, so changing them in place
					// resizes it without another setLayoutParams call.
					contentLayout.getLayoutParams().width = scaledSize.getWidth();
					contentLayout.getLayoutParams().height = scaledSize.getHeight();
				}
				webView = WebViewFactory.create(activity);
				webView.setWebViewClient(new PageClient(this));

				// Before API 17 a page can reach every public method of the bridge, so it is added from there on.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					webView.addJavascriptInterface(this, "CallAppObject");
				}
				webView.setId(0x22580);
				FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				contentLayout.addView(webView, webViewParams);
			}
			closeButton = new Button(activity);
			closeButton.setBackgroundDrawable(ResourceLoader.getDrawable("zplayad_btn_close", activity));
			LayoutParams closeParams;
			int closeWidth = adData.getCloseButtonWidth(), closeHeight = adData.getCloseButtonHeight();
			// The button's size comes from the ad when both sides are positive; otherwise it is
			// 25x25 dp.
			if (closeWidth > 0 && closeHeight > 0) {
				closeParams = new LayoutParams(ScreenUtils.dpToPx(activity, closeWidth),
						ScreenUtils.dpToPx(activity, closeHeight));
			} else {
				closeParams = new LayoutParams(ScreenUtils.dpToPx(activity, 25), ScreenUtils.dpToPx(activity, 25));
			}
			closeContainer = new FrameLayout(activity);
			int closeContainerWidth = adData.getCloseAreaWidth();
			int closeContainerHeight = adData.getCloseAreaHeight();
			FrameLayout.LayoutParams close2Params = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(activity,
					closeContainerWidth), ScreenUtils.dpToPx(activity, closeContainerHeight));

			// The button is only an image; taps are handled by closeContainer, which shares its
			// gravity.
			closeButton.setClickable(false);
			int closeButtonPosition = adData.getCloseButtonPosition();
			ZplayDebug.i_s(TAG, "closeButtonPosition=" + closeButtonPosition, true);
			// Positions 1 to 4 put both the button and the area at top left, top right, bottom
			// right and bottom left; any other value sets no gravity.
			switch (closeButtonPosition) {
			case 1:
				close2Params.gravity = Gravity.LEFT | Gravity.TOP;
				closeParams.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case 2:
				close2Params.gravity = Gravity.RIGHT | Gravity.TOP;
				closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
			case 3:
				close2Params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				closeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case 4:
				close2Params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				closeParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			default:
				break;
			}

			closeButton.setLayoutParams(closeParams);
			closeContainer.setLayoutParams(close2Params);
			contentLayout.addView(closeButton);
			contentLayout.addView(closeContainer);

			// With closeable 0 only the tap area is hidden; the button image stays visible.
			if (closeable == 0) {
				closeContainer.setVisibility(View.GONE);
			}
			closeContainer.setOnClickListener(new CloseClickListener(this));
			dialog = DialogFactory.create(activity);
			dialog.setContentView(rootLayout);

		} catch (Exception e) {
			ZplayDebug.e_s(TAG, e.getMessage(), e, true);
		}

	}

	/**
	 * Called through VideoRunnable when the page calls yumi_ad_video with a position and a size.
	 * It places an AdVideoView over the page and downloads the video into a cache file named by a
	 * hash of its URL, so the same URL always maps to the same file; VideoDownloadListener takes
	 * over from there. Setting hasVideo makes onIntersititialPrepare wait for onVideoPrepared.
	 */
	final void addVideoView(int marginLeft, int marginTop, int width, int height, String videoUrl,
			String videoCompletionCallback) {
		if (YumiDebug.isDebugMode()) {
			String args = marginLeft + "," + marginTop + "," + width + "," + height + "," + videoUrl + ","
					+ videoCompletionCallback;
			ZplayDebug.i_s(TAG, "yumi_ad_video(" + args + ")", true);
		}
		hasVideo = true;
		FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(width, height);
		videoParams.leftMargin = marginLeft;
		videoParams.topMargin = marginTop;
		videoView = new AdVideoView(activity, this);
		videoView.setClickable(true);
		contentLayout.addView(videoView, videoParams);
		FileDownloader downloader = new FileDownloader(new VideoDownloadListener(this));
		String filePath = StorageUtil.getRootPath() + "/.zplay/zplayAD/vediocache/" + HashUtil.hash(videoUrl) + ".mp4";
		videoTaskId = downloader.download(videoUrl, filePath);
		videoCallbackJs = videoCompletionCallback;
	}

	private void checkParams(Activity activity, AdStateListener listener) {
		if (activity == null) {
			throw new RuntimeException("The param \"activity\" should not be null!!");
		}
		if (listener == null) {
			throw new RuntimeException("The param \"listener\" should not be null!!");
		}
	}

	void startRequest(AdRequestSender sender) {
		sender.send(new RequestListener(this));
	}

	/**
	 * Resets state, tells the listener the show failed, then sends a show report that carries the
	 * failure code, reading the ad data from the web view tag. A failure while building the report
	 * is only logged.
	 */
	void reportShowFailed(Failed failed) {
		this.state = State.NOACTION;
		if (listener != null) {
			listener.onShowFailed(failed.getMsg());
		}
		try {
			AdDetail ad = null;
			AdResponse adResponse = null;
			if (webView != null) {
				adResponse = (AdResponse) webView.getTag();
				ad = adResponse.getAdDetail();
			}

			AdReport report = new AdReport(adResponse.getResponseId(), adResponse.getSlotId(), ad.getAdId(),
					ad.getCreativeId(), 0, 1, 9999, 1, adResponse.getReportInfo(), ad.getTrackingId(),
					ad.getExtInfo(), null, null, null, 0, 0, 1, failed.getCode(), adResponse.getAdIndex());
			AdReportSender.report(activity, ad.getShowReportUrls(), ad.getReportExtra(), report);

		} catch (Exception e) {
			ZplayDebug.e_s(TAG, "onIntersititialShowFailed report error", e, true);
		}

	}

	/**
	 * Acts on the ad's click type: 1 downloads, or asks first when offline; 2 opens
	 * ActionLauncher's browser; 3 sends the landing URL to whatever app handles ACTION_VIEW and
	 * falls back to ActionLauncher's browser if starting it throws. Other types do nothing.
	 */
	void handleClick(AdResponse data) {
		AdDetail ad = data.getAdDetail();
		int type = ad.getClickType();
		// In Google Play builds a download click becomes a landing-page open, so type 1 never
		// starts a download there.
		if (YumiSettings.isGooglePlayVersions()) {
			if (type == 1) {
				type = 3;
			}
		}

		switch (type) {
		case 1:
			boolean hasNetwork = AdRequestSender.hasNetwork(activity);
			if (hasNetwork) {
				ZplayDebug.v_s(TAG, "点击下载", true);
				DownloadLauncher.startDownload(activity, data.getAdDetail(), false);
			} else {
				ActionLauncher.confirmDownload(activity, new DownloadCallback(this, data));
			}
			break;
		case 2:
			ActionLauncher.openBrowser(activity, data.getAdDetail(), null);
			break;
		case 3:
			Uri requestUrl = Uri.parse(ad.getLandingUrl());
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, requestUrl);
			try {
				activity.startActivity(viewIntent);
			} catch (Exception e) {
				ZplayDebug.v_s(TAG, "无法调用系统浏览器，改用内置浏览器", true);
				ActionLauncher.openBrowser(activity, data.getAdDetail(), null);
			}

			break;
		default:
			break;
		}

	}

	// Javascript Interface
	void showAd(String[] ps) {
		// Runs on the UI thread through ShowRunnable when the page calls yumi_ad_show. The URLs
		// passed replace the ad's show report URLs before onIntersititialShow sends the report.
		// After destroy, or once the load has timed out, the call is only logged.
		ZplayDebug.i_s(TAG, "javascript:yumi_ad_show", true);
		if (YumiDebug.isDebugMode()) {
			String args = "";
			if (ps != null) {
				for (int i = 0; i < ps.length; i++) {
					args += ps[i] + ";";
				}
			}
			ZplayDebug.i_s(TAG, "yumi_ad_show(" + args + ")", true);
		}

		if (webView != null && !destroyed && !showTimedOut) {
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_show not null", true);
			AdResponse data = (AdResponse) webView.getTag();
			if (data != null) {
				AdDetail ad = data.getAdDetail();
				ad.setShowUrls(ps);
			}
			onIntersititialShow("");

		} else {
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_show is null", true);
		}
	}

	/**
	 * Runs on the UI thread through ClickRunnable. It overwrites the ad's click fields with what
	 * the page sent, storing each URL array as a JSON array string ("[]" for null), acts on the
	 * click unless the named package is already installed, and reports it. After destroy or a load
	 * timeout only the close step runs.
	 */
	final void handleJsClick(String[] mClickUrl, String[] mClickDownloadUrl, String[] mDownloadedUrl,
			String[] mDownloadCancelUrl, String[] mActivetedUrl, int mClickType, boolean isclose, String resUrl,
			String packagename, int version, String name) {
		if (YumiDebug.isDebugMode()) {

			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_url:" + mClickUrl, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_clickDownloadUrl:" + mClickDownloadUrl, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_downloadedUrl:" + mDownloadedUrl, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_downloadCancelUrl:" + mDownloadCancelUrl, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_activatedUrl:" + mActivetedUrl, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_clickType:" + mClickType, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_isclose:" + isclose, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_resUrl:" + resUrl, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_packagename:" + packagename, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_version:" + version, true);
			ZplayDebug.i_s(TAG, "javascript:yumi_ad_click_name:" + name, true);
		}
		try {
			if (webView != null && !destroyed && !showTimedOut) {

				AdResponse data = (AdResponse) webView.getTag();
				if (data != null) {
					AdDetail ad = data.getAdDetail();
					ad.setClickUrls(mClickUrl);
					ad.setClickType(mClickType);
					ad.setResUrl(resUrl);
					ad.setPackageName(packagename);
					ad.setVersionCode(version);
					ad.setAppName(name);
					ad.setDownloadedUrls(new JSONArray(mDownloadedUrl == null ? new String[0] : mDownloadedUrl).toString());
					ad.setClickDownloadUrls(new JSONArray(mClickDownloadUrl == null ? new String[0] : mClickDownloadUrl).toString());
					ad.setDownloadCancelUrls(new JSONArray(mDownloadCancelUrl == null ? new String[0] : mDownloadCancelUrl).toString());
					ad.setActivatedUrls(new JSONArray(mActivetedUrl == null ? new String[0] : mActivetedUrl).toString());

				}
				// With an installed package the click is reported but not acted on; an empty
				// package name always acts.
				String pkg = data.getAdDetail().getPackageName();
				if (ListUtils.isNotEmpty(pkg)) {
					boolean isInstalled = PackageChecker.isInstalled(activity, pkg);
					if (!isInstalled) {
						handleClick(data);
					}
				} else {
					handleClick(data);
				}
				onIntersititialClick();

			}

			// Cancelling dismisses the dialog, so DismissListener resets state and reports the
			// close.
			if (isclose && (dialog != null && dialog.isShowing())) {
				dialog.cancel();
			}
		} catch (Exception e) {
			ZplayDebug.e_s(TAG, "", e, true);
		}

	}

	/**
	 * Maps the server's code field to a failure: -1, -2, -8, -9 and 1 each have their own reason,
	 * and any other non-zero code, or 0 without seatbid, is a no-fill. It returns true only for
	 * code 0 with a parsable ad of positive size, after setting adResponse, adData, preloadMode
	 * and closeable. JSON that cannot be read, including a missing code, is reported as a request
	 * timeout.
	 */
	boolean parseResponse(String response) {
		boolean request = false;
		try {
			response.contains("");
			JSONObject result = new JSONObject(response);
			String code = result.getString("code");

			if ("-1".equals(code)) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_DECRYPTION);
			} else if ("-2".equals(code)) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_PARAMETER_MALFORMED);

			} else if ("-8".equals(code)) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_PARAMETER_ERROR);

			} else if ("-9".equals(code)) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_SYSTEM);
			} else if ("1".equals(code)) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_DISPLAY_EXCESS);
			} else if (code == null || "null".equals(code) || (!"0".equals(code)) || result.isNull("seatbid")) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_NO_FILL);
				ZplayDebug.e_s(TAG, "插屏 无广告", true);
				String errorMsg = result.optString("message", null);
				if (errorMsg != null) {
					ZplayDebug.e_s(TAG, "response message : " + errorMsg, true);
				}
			} else {
				adResponse = AdParser.parse(result);
				if (adResponse == null) {
					reportShowFailed(Failed.FAILED_SHOW_UNPARSING);
					ZplayDebug.e_s(TAG, "插屏 广告返回解析失败！", true);
				} else {
					adData = adResponse.getAdDetail();
					adResponse.setSlotId(slotId);
					// Always index 0 here, and this index is copied into every report.
					adResponse.setAdIndex(0);
					ZplayDebug.v_s(TAG, "html=" + adData.getHtml(), true);
					preloadMode = adData.getPreloadMode();
					adData.setPreloadMode(preloadMode);
					if (adData.getCloseConfig() != null) {
						closeable = adData.getCloseConfig().getCloseable();
					}
					// A zero size cannot be laid out. A bare web view holding the response is
					// created only so that reportShowFailed can read the ad from its tag.
					if (adData.getAdWidth() <= 0 || adData.getAdHeight() <= 0) {
						webView = new WebView(activity);
						webView.setTag(adResponse);
						reportShowFailed(Failed.FAILED_SHOW_UNPARSING);
						ZplayDebug.e_s(TAG, "广告数据不合法    adWidth=" + adData.getAdWidth() + "adHeight="
								+ adData.getAdHeight(), true);
					} else {
						request = true;
					}
				}
			}
		} catch (JSONException e) {
			onIntersititialRequestFailed(Failed.FAILED_REQUEST_OUTTIME);
			ZplayDebug.e_s(TAG, "插屏请求失败", e, true);
		}
		return request;
	}

	/**
	 * Loads the ad's HTML into webView according to its material type. The tag must already hold
	 * the AdResponse; RequestListener sets it before any load. PageClient then tracks the load.
	 */
	final void loadAdPage() {
		AdResponse data = (AdResponse) webView.getTag();
		AdDetail ad = data.getAdDetail();
		WebViewLoader.loadAd(ad.getHtml(), ad.getMaterialType(), webView);
	}

	/**
	 * 销毁插屏,在Activity或Fragment销毁前调用
	 */
	public void destory() {
		// Marks the object as destroyed first so pending callbacks see it, then drops the
		// listener, closes the dialog and releases the views and the activity. With activity null,
		// a later prepareIntersititial that gets past its state checks fails with a params error.
		destroyed = true;
		ZplayDebug.v_s(TAG, "插屏Destory", true);
		this.listener = null;
		if (dialog != null) {
			dialog.cancel();
		}
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		activity = null;
	}

	/**
	 * 执行js方法
	 * 
	 * @param webview
	 * @param method
	 */
	@SuppressLint("NewApi")
	public void invokeJSMethod(WebView webview, String method) {
		// Runs a script in the given web view. From API 19 it uses evaluateJavascript, whose
		// result JsValueCallback only logs; on older versions, or if that call throws, it loads
		// the script as a javascript: URL. A null web view is ignored.
		if (YumiDebug.isDebugMode()) {
			ZplayDebug.i_s(TAG, "invokeJSMethod(" + method + ")", true);
		}
		if (webview != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				try {
					webview.evaluateJavascript(method, new JsValueCallback(this));
				} catch (Exception e) {
					webview.loadUrl("javascript:" + method);
				}
			} else {
				webview.loadUrl("javascript:" + method);
			}

		}
	}

	@Override
	public void onVideoCompletion() {
		// Runs the page's completion script unless none was given, then frees the player and hides
		// it so the page shows through.
		if (webView != null && videoCallbackJs != null && !"".equals(videoCallbackJs) && !"null".equals(videoCallbackJs)) {
			invokeJSMethod(webView, videoCallbackJs);
		}
		if (videoView != null) {
			videoView.release();
			videoView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onVideoPrepared(int mediaPlayer, int width, int height) {
		// This is the only place the video is marked ready; onIntersititialPrepare then reports
		// prepared if the page has also loaded.
		videoPrepared = true;
		onIntersititialPrepare("");
	}

	@Override
	public void onVideoGetFocus() {
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	public void onVideoLoseFocus() {
		if (videoView != null) {
			// Pauses only a playing video, so regaining focus resumes where it stopped.
			boolean isPlaying = videoView.isPlaying();
			if (isPlaying) {
				videoView.pause();
			}
		}
	}

	/**
	 * 根据广告位id请求插屏广告
	 */
	public void prepareIntersititial() {

		// A PREPARED ad is reported again at once without a new request, and a call while
		// REQUESTING is ignored; any other state starts a fresh request.
		if (state == State.PREPARED) {
			ZplayDebug.v_s(TAG, "插屏已准备完成", true);
			if (listener != null) {
				listener.onPrepared("");
			}
		} else if (state == State.REQUESTING) {
			ZplayDebug.v_s(TAG, "插屏正在准备", true);
		} else {
			if (activity == null) {
				onIntersititialRequestFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
				return;
			}
			// The video flags are cleared so an earlier ad's video does not count for this one;
			// requestTime feeds the load time in the show report.
			requestTime = System.currentTimeMillis();
			state = State.REQUESTING;
			hasVideo = false;
			videoPrepared = false;
			videoCallbackJs = null;
			AdRequestSender sender = new AdRequestSender(EndpointPaths.adRequestPath(), activity);
			// ParamsTask builds the request body off the UI thread and then calls startRequest.
			ParamsTask paramsTask = new ParamsTask(this, sender);
			paramsTask.execute();
		}

	}

	/**
	 * 显示插屏
	 */

	public void showIntersititial() {
		// Sends a show-chance report whenever the state is not NOACTION, even if nothing ends up
		// shown. A PREPARED ad with preloadMode 0 is loaded now, and PageClient shows the dialog
		// once loading finishes. A preloaded ad with a video shows only once the video is ready;
		// otherwise the dialog shows at once. Does nothing after destroy.
		if (!destroyed) {
			if (state != State.NOACTION) {
				onIntersititialShowChanceReport();
			}
			if (state == State.PREPARED) {
				if (preloadMode == 0) {
					loadAdPage();
				} else if (hasVideo) {
					if (videoPrepared) {
						dialog.show();
					}
				} else {
					dialog.show();
				}
			}
		}
	}

	/**
	 * The page calls the bridge methods on a WebView background thread, so each one only posts a
	 * runnable to the UI thread, where the views may be touched.
	 */
	@JavascriptInterface
	public void yumi_ad_click(final String type) {
		// The argument is not used: ClickJsRunnable asks the page to call back with the fields in
		// window.ADARGUMENTS.
		activity.runOnUiThread(new ClickJsRunnable(this));
	}

	@JavascriptInterface
	public void yumi_ad_click(final String[] clickUrls, final String[] clickDownloadUrls, final String[] downloadedUrls,
			final String[] downloadCancelUrls, final String[] activatedUrls, final int clickType,
			final boolean isClose, final String downloadUrl, final String packagename, final int version,
			final String name) {
		activity.runOnUiThread(new ClickRunnable(this, clickUrls, clickDownloadUrls, downloadedUrls, downloadCancelUrls,
				activatedUrls, clickType, isClose, downloadUrl, packagename, version, name));
	}

	@JavascriptInterface
	public void yumi_ad_show(final String[] type) {
		activity.runOnUiThread(new ShowRunnable(this, type));
	}

	@JavascriptInterface
	public void yumi_ad_video(final int marginLeft, final int marginTop, final int width, final int height,
			final String videoUrl, final String callbackName) {
		activity.runOnUiThread(new VideoRunnable(this, marginLeft, marginTop, width, height, videoUrl, callbackName));
	}

	@JavascriptInterface
	public void yumi_ad_video(final String type) {
		if (YumiDebug.isDebugMode()) {
			ZplayDebug.i_s(TAG, "yumi_ad_video brige", true);
		}
		// Like the one-argument click, this asks the page to call the six-argument yumi_ad_video
		// with its own values.
		activity.runOnUiThread(new VideoJsRunnable(this));
	}

	/**
	 * Notifies the listener, then sends a click report with the shown area size, the last touch
	 * and press-down points and the time since the show. The layout size is used unless it is zero
	 * or negative; the web view's MATCH_PARENT is -1, so the measured size is used instead. The
	 * casts expect WebViewFactory to return a TouchWebView; any exception only skips the report.
	 */
	public void onIntersititialClick() {
		if (listener != null) {
			listener.onClicked();
		}
		long clickTime = System.currentTimeMillis();

		try {
			AdResponse data = (AdResponse) webView.getTag();
			AdDetail ad = data.getAdDetail();

			Map<String, String> extentMapAreas = new HashMap<String, String>();
			ViewGroup.LayoutParams adParam = webView.getLayoutParams();
			int areaWidth = adParam.width;
			int areaHeight = adParam.height;
			if (areaWidth <= 0) {
				areaWidth = ((TouchWebView) webView).getWidth();
			}
			if (areaHeight <= 0) {
				areaHeight = ((TouchWebView) webView).getHeight();
			}
			extentMapAreas.put("showAreaWidth", String.valueOf(areaWidth));
			extentMapAreas.put("showAreaHeight", String.valueOf(areaHeight));

			float[] clickArea = ((TouchWebView) webView).getLastTouchArea();
			extentMapAreas.put("clickX", String.valueOf(clickArea[0]));
			extentMapAreas.put("clickY", String.valueOf(clickArea[1]));

			float[] downArea = ((TouchWebView) webView).getLastDownArea();
			extentMapAreas.put("downX", String.valueOf(downArea[0]));
			extentMapAreas.put("downY", String.valueOf(downArea[1]));

			AdReport report = new AdReport(data.getResponseId(), data.getSlotId(), ad.getAdId(), ad.getCreativeId(),
					1, 1, 9999, 1, data.getReportInfo(), ad.getTrackingId(), ad.getExtInfo(), null, null,
					extentMapAreas, clickTime - showTime, 0, 0, 0, data.getAdIndex());
			AdReportSender.report(activity, ad.getClickReportUrls(), ad.getReportExtra(), report);
		} catch (Exception e) {
			ZplayDebug.v_s(TAG, "onIntersititialClick report error", true);
		}
	}

	public void onIntersititialDismiss() {
		if (listener != null) {
			listener.onClosed();
		}

	}

	/**
	 * Reports prepared only when a listener is set, the page has loaded and no timeout has fired.
	 * With a video that is not ready yet, it arms a 4-second timeout instead. The later call from
	 * onVideoPrepared reports prepared and removes that timeout. If the video is ready first, the
	 * call that follows the page load reports prepared at once.
	 */
	public void onIntersititialPrepare(String data) {
		if (listener != null && pageLoaded && !showTimedOut && !requestTimedOut) {

			if (hasVideo) {
				if (videoPrepared) {
					state = State.PREPARED;
					listener.onPrepared(data);
					handler.removeMessages(TimeoutHandler.MESSAGE_RESPONSE_TIMEOUT);
				} else {
					ZplayDebug.i_s(TAG, "等待视频下载完成", true);
					handler.sendEmptyMessageDelayed(TimeoutHandler.MESSAGE_RESPONSE_TIMEOUT, 4000);
				}
			} else {
				state = State.PREPARED;
				listener.onPrepared(data);
			}

		}
	}

	public void onIntersititialRequest(String data) {
		if (listener != null) {
			listener.onRequested(data);
		}
	}

	/**
	 * Resets state and tells the listener. For codes up to 100 it also sends a failure report;
	 * when no response is tagged on the web view, the report has blank ids and a fixed report-info
	 * JSON with adType 3.
	 */
	public void onIntersititialRequestFailed(Failed failed) {
		this.state = State.NOACTION;
		if (listener != null) {
			listener.onRequestFailed(failed.getMsg());
		}

		if (failed.getCode() <= 100) {
			AdReport report;
			try {

				AdDetail ad = null;
				AdResponse adResponse = null;
				if (webView != null) {
					Object tag = webView.getTag();
					if (tag != null) {
						adResponse = (AdResponse) tag;
						ad = adResponse.getAdDetail();
					}
				}

				report = new AdReport(adResponse == null ? "" : adResponse.getResponseId(),
						adResponse == null ? "" : adResponse.getSlotId(), adResponse == null ? "" : ad.getAdId(),
						adResponse == null ? "" : ad.getCreativeId(), 9, 1, 9999, 1,
						adResponse == null
								? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"3\",\"adLocationID\":\"\"}"
								: adResponse.getReportInfo(), adResponse == null ? "" : ad.getTrackingId(),
						adResponse == null ? "" : ad.getExtInfo(), null, null, null, 0, 0, 1, failed.getCode(),
						adResponse == null ? 0 : adResponse.getAdIndex());
				AdReportSender.report(activity, report);
			} catch (Exception e) {
				ZplayDebug.e_s(TAG, "onIntersititialRequestFailed report error", true);
			}

		}
	}

	public void onIntersititialShow(String data) {
		if (listener != null) {
			listener.onShown(data);
		}
		// Stamped before the report, so click reports measure from this moment and the show report
		// sends the time since requestTime.
		showTime = System.currentTimeMillis();

		AdReport report;
		try {
			AdResponse adResponse = (AdResponse) webView.getTag();
			AdDetail ad = adResponse.getAdDetail();
			report = new AdReport(adResponse.getResponseId(), adResponse.getSlotId(), ad.getAdId(),
					ad.getCreativeId(), 0, 1, 9999, 1, adResponse.getReportInfo(), ad.getTrackingId(),
					ad.getExtInfo(), null, null, null, 0, showTime - requestTime, 0, 0, adResponse.getAdIndex());
			AdReportSender.report(activity, ad.getShowReportUrls(), ad.getReportExtra(), report);
		} catch (Exception e) {
			ZplayDebug.e_s(TAG, "onIntersititialShow report error", e, true);
		}

	}

	/**
	 * Reports a chance to show whether or not the ad is then shown, with blank fields when there
	 * is no web view.
	 */
	public void onIntersititialShowChanceReport() {
		AdReport report;
		try {

			AdDetail ad = null;
			AdResponse adResponse = null;
			if (webView != null) {
				adResponse = (AdResponse) webView.getTag();
				ad = adResponse.getAdDetail();
			}

			report = new AdReport(adResponse == null ? "" : adResponse.getResponseId(),
					adResponse == null ? "" : adResponse.getSlotId(), adResponse == null ? "" : ad.getAdId(),
					adResponse == null ? "" : ad.getCreativeId(), 10, 1, 9999, 1,
					adResponse == null
							? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"3\",\"adLocationID\":\"\"}"
							: adResponse.getReportInfo(), adResponse == null ? "" : ad.getTrackingId(),
					adResponse == null ? "" : ad.getExtInfo(), null, null, null, 0, 0, 0, 0,
					adResponse == null ? 0 : adResponse.getAdIndex());

			AdReportSender.report(activity, report);
		} catch (Exception e) {
			ZplayDebug.e_s(TAG, "onIntersititialCallShow report error", e, true);
		}
	}
}
