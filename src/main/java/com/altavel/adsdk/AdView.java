/*
 * A banner view that fetches ads over HTTP, loads the returned HTML into one of two web views held
 * by a ViewSwitcher, and flips between them with random animations. Attaching to a window starts
 * the refresh timer and sends a request, and detaching stops the timer. sendADRequest queues task
 * 259. onResult posts a successful AdEntity to mHandler as message 257, which fills the HTML
 * placeholders, loads the page and queues impression tracking. Message 259 re-sends the request
 * every requestInterval seconds until the interval is set to -1 or 0.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.altavel.adsdk.animation.SwitchAnime;
import com.altavel.adsdk.animation.SwitchAnimeFactory;
import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.net.TaskEntity;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AdView extends FrameLayout implements ChangeHtml,
		TaskEntity.OnResultListener {
	/**
	 * Set true on attach and false on detach; sendADRequest does nothing but report an error while
	 * it is false.
	 */
	private volatile boolean isOnScreen;
	protected Context context;
	private String altavelAppid;
	/**
	 * Sent as "slotid" in every ad request.
	 */
	private String altavelSlotid = "banner";
	protected int adSize;
	private int animeType;
	/**
	 * Holds the last random animation type, so the switcher's animations are rebuilt only when a
	 * new type differs from it.
	 */
	private int lastAnimeType;

	protected ViewSwitcher viewSwitcher;
	protected WZAdWebView frontWebView;
	protected WZAdWebView backWebView;
	protected AdBannerListener adListener;

	AdWebClient webClient;
	/**
	 * Seconds between refresh requests, where -1 means refresh is off; initAdView replaces the 0
	 * with the configured value when it can read one.
	 */
	int requestInterval = 0;
	/**
	 * -1 leaves the CLOSE_TIME placeholder in the HTML untouched.
	 */
	int closeTiem = -1;
	String adLogo;
	/**
	 * Self reference the handler uses to check window focus.
	 */
	AdView adView;

	public AdView(Context context, int adSize, String altavelAppid) {
		super(context);
		this.context = context;
		this.altavelAppid = altavelAppid;
		this.adSize = adSize;
		adView = this;
		initAdView(context);
	}

	/**
	 * Reads adSize and altavelAppid from attributes in the app's own resource namespace; the appid
	 * attribute must be present, because initAdView calls replace on it.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.adSize = -1;
		adSize = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/" + context.getPackageName(), "adSize",
				-1);
		altavelAppid = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/" + context.getPackageName(), "altavelAppid");
		adView = this;
		initAdView(context);
	}

	public AdView(Context context, String altavelAppid) {
		super(context);
		this.context = context;
		this.altavelAppid = altavelAppid;
		this.adSize = -1;
		adView = this;
		initAdView(context);
	}

	/**
	 * If the random type equals the last one, the current in and out animations stay in place; the
	 * out animation gets an AdViewAnimationListener.
	 */
	private void generateSwitchAnime() {
		int type = SwitchAnimeFactory.randomAnimeType();
		if (lastAnimeType != type) {
			lastAnimeType = type;
			SwitchAnime switchAnime = SwitchAnimeFactory
					.getSwitchAnimation(type);

			viewSwitcher.setInAnimation(switchAnime.getSwichInAnime(adSize));
			Animation animation = switchAnime.getSwitchOutAnime(adSize);
			animation.setAnimationListener(new AdViewAnimationListener(this));
			viewSwitcher.setOutAnimation(animation);
		}
	}

	/**
	 * A missing or non-Integer "intervaltime" is swallowed and leaves requestInterval at 0; on
	 * attach setRefreshInterval then turns that 0 into -1, so no request is ever sent.
	 */
	private void initAdView(Context context) {
		try {
			int interS = (Integer) ConfigureModule.getConfigureData("banner", "intervaltime");
			requestInterval = interS;
		} catch (Exception e) {
		}
		Utils.DeleteDownLoadContentFileByTimeInterval(context);
		setAnimationCacheEnabled(true);
		isOnScreen = false;
		setFocusable(true);

		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setClickable(true);
		animeType = 1;
		lastAnimeType = 1;
		// Spaces are removed and the result lower-cased, so " AbC 12" becomes "abc12" before it is
		// used and sent.
		altavelAppid = altavelAppid.replace(" ", "").toLowerCase();

		AdManager.getInstance().initAdManager(context, altavelAppid);
		webClient = new AdWebClient(context);
		webClient.callback = new AdViewWebCallback(this);

		// -1 means no size was given, so the default banner size from AdSize is used.
		if (adSize == -1) {
			adSize = AdSize.getFixAdBanner();
		}
		viewSwitcher = new ViewSwitcher(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				AdSize.getAdWidth(adSize), AdSize.getAdHeight(adSize),
				Gravity.CENTER | Gravity.CLIP_HORIZONTAL | Gravity.CLIP_VERTICAL);
		viewSwitcher.setLayoutParams(layoutParams);
		this.addView(viewSwitcher);
	}

	/**
	 * Which branch runs depends on the child count: with 0 children this is the first ad and the
	 * front view is added; with 1 the back view is added and shown; with 2 or more the back view
	 * is simply shown. In the last two cases the front view's client is removed first, so the
	 * hidden page no longer reports events to the shared webClient. Exceptions are swallowed.
	 */
	final void onLoadAdFinish() {
		generateSwitchAnime();
		SDKLog.e("doll",
				"viewSwitcher.getChildCount() "
						+ viewSwitcher.getChildCount());
		try {
			switch (viewSwitcher.getChildCount()) {
			case 0:
				viewSwitcher.addView(frontWebView);
				break;
			case 1:
				frontWebView.setWebViewClient(null);
				viewSwitcher.addView(backWebView);
				viewSwitcher.setDisplayedChild(viewSwitcher
						.indexOfChild(backWebView));
				break;
			default:
				frontWebView.setWebViewClient(null);
				viewSwitcher.setDisplayedChild(viewSwitcher
						.indexOfChild(backWebView));
				break;

			}
			AdManager.trackShowAd();
		} catch (Exception e) {
		}
	}

	/**
	 * Each impression URL is queued at the head with task id 260; this view's onResult and onError
	 * ignore every task id other than 259, so these replies are dropped.
	 */
	final void sendShowTrack(ArrayList<String> imp) {
		try {
			for (String url : imp) {
				HttpUtil.AddTaskToQueueHead(url, 260,
						new ClickParser(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only runs once a back view exists. Because onLoadAdFinish displays backWebView, the swap
	 * makes frontWebView name the view on screen, and the old front is cleared so it can be reused
	 * for the next ad.
	 */
	final void switchAdView() {
		if (backWebView != null) {
			WZAdWebView tempe = frontWebView;
			frontWebView = backWebView;
			backWebView = tempe;
			backWebView.clearCache(true);
			backWebView.destroyDrawingCache();
			backWebView.clearView();
		}
	}

	@Override
	public String changeAdLogo(String adLogo, String html) {
		if (!TextUtils.isEmpty(adLogo) && html.contains(ChangeHtml.AD_LOGO)) {
			SDKLog.e(
					"info",
					this.getClass().getName()
							+ "replaceHtmlTimeAndLogo-AD_LOGO:"
							+ adLogo);
			html = html.replace(ChangeHtml.AD_LOGO, adLogo);
		}
		return html;
	}

	@Override
	public String changeCloseTiem(int closeTime, String html) {
		if (closeTime != -1 && closeTime > 0
				&& html.contains(ChangeHtml.CLOSE_TIME)) {
			SDKLog.e("info", this.getClass().getName()
					+ "replaceHtmlTimeAndLogo-setCloseTiem:" + closeTime);
			html = html.replace(ChangeHtml.CLOSE_TIME, "" + closeTime);
		}
		return html;
	}

	public int getAnimeType() {
		return animeType;
	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	// 257: an ad was returned and is loaded; 259: periodic ad request
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 257:
				AdEntity ad = (AdEntity) msg.obj;
				String html = ad.html;
				String reHtml = changeCloseTiem(closeTiem, html);
				reHtml = changeAdLogo(adLogo, reHtml);
				// The first ad creates the front view with a white background. Later ads reuse or
				// create the back view with a transparent background. Each ad calls setAdEntity on
				// the shared webClient, so click handling uses the newest ad.
				if (frontWebView == null) {
					frontWebView = new WZAdWebView(context);
					frontWebView.setAd(ad);
					frontWebView.getSettings().setSupportZoom(false);
					frontWebView.setBackgroundColor(Color.WHITE);
					frontWebView.setWebViewClient(webClient);
					webClient.setAdEntity(ad);
					frontWebView.loadDataWithBaseURL("", reHtml,
							"text/html", "UTF-8", "");

					if (adListener != null) {
						frontWebView.setBannerListener(adListener);
						adListener.onAdShow(AdView.this);
					}
				} else {
					if (backWebView == null) {
						backWebView = new WZAdWebView(context);
						backWebView.setBackgroundColor(Color.TRANSPARENT);
						backWebView.getSettings().setSupportZoom(false);
					}
					backWebView.setWebViewClient(webClient);
					webClient.setAdEntity(ad);
					backWebView.setAd(ad);
					backWebView.loadDataWithBaseURL("", reHtml, "text/html",
							"UTF-8", "");
					if (adListener != null) {
						backWebView.setBannerListener(adListener);
						adListener.onAdShow(AdView.this);
					}
				}
				// Impression tracking is queued as soon as the load starts, in both branches.
				sendShowTrack(ad.imp);
				break;
			case 259:

				// While refresh is on, a request goes out only if the window has focus, but the
				// next tick is always scheduled, so an interval of 30 posts 259 again after 30000
				// ms; removing pending 259s first keeps a single timer.
				if (requestInterval != -1) {
					if (adView.hasWindowFocus()) {
						sendADRequest();
					}
					mHandler.removeMessages(259);
					mHandler.sendEmptyMessageDelayed(259,
							requestInterval * 1000);
				}
				break;
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		SDKLog.e("onAttachedToWindow", "onAttachedToWindow "
				+ getVisibility());
		isOnScreen = true;
		setRefreshInterval(requestInterval);
		// Checked after setRefreshInterval, which may have turned 0 into -1.
		if (requestInterval != -1) {
			this.sendADRequest();
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		SDKLog.e("onDetachedFromWindow", "onDetachedFromWindow "
				+ getVisibility());
		isOnScreen = false;
		mHandler.removeMessages(259);
		super.onDetachedFromWindow();
	}

	@Override
	public void onError(Object obj) {
		TaskEntity entity = (TaskEntity) obj;
		if (entity.taskId == 259) {
			if (adListener != null) {
				adListener.onAdError(entity.errorMsg.errorMessage);
			}
			setRefreshInterval(requestInterval);
		}
	}

	@Override
	public void onResult(Object obj) {
		TaskEntity entity = (TaskEntity) obj;
		if (entity.taskId == 259) {
			AdEntity ae = (AdEntity) entity.outObject;
			if (ae.res == 0) {
				mHandler.sendMessage(ActionMessage.obtain(
						257, ae));
				AdManager.trackFetchedAd();
			} else {
				if (adListener != null) {
					adListener.onAdError(ae.msg);
				}
				this.setRefreshInterval(requestInterval);
			}
		}
	}

	/**
	 * Needs the view attached and VISIBLE, plus the "adswitch" config flag set to true; if the
	 * flag is false nothing is sent. adSize values 7 through 10 send adt 1 and all other values
	 * send 0. adw and adh are always 320 and 50, and dso is 1 in landscape and 2 otherwise. Any
	 * exception, for example from missing config, is only printed and no error callback is made.
	 */
	protected void sendADRequest() {
		if (isOnScreen && getVisibility() == VISIBLE) {
			try {
				if ((Boolean) ConfigureModule
						.getConfigureData("banner", "adswitch")) {
					SDKLog.e("mHandler", "请求广告");
					JSONObject express = new JSONObject();
					express.put("appid", altavelAppid);
					express.put("slotid", altavelSlotid);
					express.put("vsdk", 50402);
					if (adSize == 8
							|| adSize == 7
							|| adSize == 10
							|| adSize == 9) {
						express.put("adt", 1);
					} else {
						express.put("adt", 0);
					}
					express.put("adw", 320);
					express.put("adh", 50);
					express.put("chn", ConfigureModule
							.getConfigureData("", "c").toString());
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						express.put("dso", 1);
					} else {
						express.put("dso", 2);
					}
					express.put("device", DeviceInfo.device);
					express.put("app", AppInfo.app);
					express.put("geo", GeoInfo.loc);
					SDKLog.e("Request", express.toString());
					HttpUtil.AddTaskToQueueHead("http://api.adnetwork.example/phone/get.php",
							new StringEntity(express.toString(), "utf-8"),
							259, new AdParser(), this);
					AdManager.trackRequestAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (adListener != null) {
				adListener.onAdError("This AdView is invisible");
			}
		}
	}

	public void setAdListener(AdBannerListener adListener) {
		this.adListener = adListener;
	}

	public void setAdLogo(String adLogo) {
		this.adLogo = adLogo;
	}

	public void setAnimeType(int animeType) {
		this.animeType = animeType;
	}

	public void setCloseTiem(int closeTiem) {
		this.closeTiem = closeTiem;
	}

	/**
	 * -1 or 0 turns refresh off and cancels the pending tick; any other value replaces the pending
	 * 259 with a new one, so 20 fires after 20000 ms.
	 */
	public void setRefreshInterval(int refreshInterval) {
		SDKLog.e("setRefreshInterval", refreshInterval+" setRefreshInterval");
		if (refreshInterval == -1 || refreshInterval == 0) {
			requestInterval = -1;
			mHandler.removeMessages(259);
		} else {
			requestInterval = refreshInterval;
			mHandler.removeMessages(259);
			mHandler.sendEmptyMessageDelayed(259,
					requestInterval * 1000);
		}
	}
}
