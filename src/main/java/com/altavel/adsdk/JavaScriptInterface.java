/*
 * Bridges JavaScript in an ad web page to native actions: the page calls adWebClick when the ad is
 * tapped and setShowUrl when it is shown. Both work on the ad passed to setAd. A click notifies
 * whichever banner, splash or interstitial listeners are set. It then acts on the ad's act code by
 * opening a page, following a deep link, launching an app or starting a download, and finally
 * passes the click URLs to the click callback. Before a download starts, a database record is
 * written so DownloadService can find it by row id.
 */
package com.altavel.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.AppUtils;
import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.Record;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.util.ArrayList;

public class JavaScriptInterface {

	/**
	 * Used to start activities; the service is started and bound through its application context.
	 */
	private Context mContext;
	private AdNativeListener adNativeListener;
	private AdBannerListener adBannerListener;
	private SplashAdListener splashAdListener;
	private InterstitialAdListener interstitialAdListener;
	private WebViewOnClickCallBack webViewOnClickCallBack;
	/**
	 * Read on every click, so setAd must be called before adWebClick; otherwise the field access
	 * throws and the catch swallows it.
	 */
	private AdEntity ad;
	/**
	 * Set by mConnection when the download service connects and cleared when it disconnects.
	 */
	DownloadService.DownloadBinder mDownloadBinder;

	public JavaScriptInterface(Context in_context) {
		this.mContext = in_context;
	}

	/**
	 * 广告点击
	 */
	@JavascriptInterface
	public void adWebClick(String clickUrls) {
		SDKLog.e("JavaScriptInterface--------->", "adWebClick "
				+ clickUrls);
		try {
			if (adBannerListener != null) {
				adBannerListener.onAdClick();
			}

			if (splashAdListener != null) {
				splashAdListener.onSplashAdClick();
			}

			if (interstitialAdListener != null) {
				interstitialAdListener.onInterstitialAdClick();
			}

			// act selects the action: 1 opens the landing page or downloads it when it ends in
			// "apk", 2 always downloads, 3 launches the installed package or else downloads it,
			// and 4 opens lpg in an external viewer; any other value only reaches the click
			// callback.
			String lpg = ad.lpg;
			if (ad.act == 1) {
				if (lpg.endsWith("apk")) {

					// The row id is the only reference passed to DownloadService, so the record
					// must be inserted before the service is started.
					long id = insertDownloadRecord(ad);

					Intent i = new Intent(mContext.getApplicationContext(),
							DownloadService.class);
					i.putExtra("action", "b");
					i.putExtra("id", id);
					mContext.getApplicationContext().startService(i);
					// Binds only on the first successful bind of this instance; later downloads
					// only start the service.
					bindDownloadService(i);

					Utils.showToast(mContext, "正在下载中...请稍候!");
				} else {

					String dplink = ad.dplink;
					// The deep link is used only when it is non-empty and some installed app can
					// handle it; otherwise the in-app AdActivity shows lpg.
					if (!TextUtils.isEmpty(dplink)) {
						final Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(dplink));
						if (Utils.deviceCanHandleIntent(mContext, i)) {
							mContext.startActivity(i);
						} else {
							Intent intent = new Intent(mContext, AdActivity.class);
							intent.putExtra("url", lpg);
							intent.putExtra("st", ad.st);
							// kt is attached only when the list is non-empty, so AdActivity gets
							// no "kt" extra for an empty list.
							if (ad.kt.size() > 0) {
								intent.putExtra("kt", ad.kt);
							}
							mContext.startActivity(intent);
						}
					} else {
						Intent intent = new Intent(mContext, AdActivity.class);
						intent.putExtra("url", lpg);
						intent.putExtra("st", ad.st);
						if (ad.kt.size() > 0) {
							intent.putExtra("kt", ad.kt);
						}
						mContext.startActivity(intent);
					}
				}
			} else if (ad.act == 2) {

				long id = insertDownloadRecord(ad);

				Intent i = new Intent(mContext.getApplicationContext(),
						DownloadService.class);
				i.putExtra("action", "b");
				i.putExtra("id", id);
				mContext.getApplicationContext().startService(i);
				bindDownloadService(i);

				Utils.showToast(mContext, "正在下载中...请稍候!");
			} else if (ad.act == 3) {
				if (AppUtils.isPkgInstalled(mContext, ad.pkg)) {

					Intent intent = mContext.getPackageManager()
							.getLaunchIntentForPackage(ad.pkg);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {

					long id = insertDownloadRecord(ad);

					Intent i = new Intent(mContext.getApplicationContext(),
							DownloadService.class);
					i.putExtra("action", "b");
					i.putExtra("id", id);
					mContext.getApplicationContext().startService(i);
					bindDownloadService(i);

					Utils.showToast(mContext, "正在下载中...请稍候!");
				}

			}

			else if (ad.act == 4) {
				final Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri content_url = Uri.parse(ad.lpg);
				i.setData(content_url);
				mContext.startActivity(i);
			}

			// Runs only after the chosen action succeeded; an exception in any earlier step skips
			// this callback.
			if (webViewOnClickCallBack != null) {
				webViewOnClickCallBack.onWebViewClick(Utils.string2List(clickUrls));
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Copies the ad's download and tracking fields into a Record, flattening the list fields with
	 * Utils.list2String, and returns the row id from DatabaseUtils.insertRecord.
	 */
	public long insertDownloadRecord(AdEntity adEntity) {
		Record record = new Record();
		record.setUrl(adEntity.lpg);
		record.setPkgName(adEntity.pkg);
		record.setCname(Utils.list2String(adEntity.cname));
		record.setIaction(adEntity.iaction);
		record.setDownsucc(Utils.list2String(adEntity.downsucc));
		record.setInstallsucc(Utils.list2String(adEntity.installsucc));
		record.setAppactive(Utils.list2String(adEntity.appactive));
		record.setApkmd5(adEntity.md5);
		record.setSin(adEntity.sin);
		record.setRpt(adEntity.rpt);
		record.setAppname(adEntity.appname);
		record.setAppicon(adEntity.appicon);
		long id = DatabaseUtils.insertRecord(mContext, record);

		return id;
	}

	/**
	 * 广告展现
	 */
	@JavascriptInterface
	public void setShowUrl(String showUrL) {
		SDKLog.e("JavaScriptInterface--------->", "setShowUrl "
				+ showUrL);
		// The impression URL string is split into a list and queued; any failure is ignored
		// silently.
		try {
			sendTrack(Utils.string2List(showUrL));
		} catch (Exception e) {

		}

	}

	/**
	 * Each URL is queued at the head of the HttpUtil queue as task 260 with a ClickParser and no
	 * result listener; an exception stops the loop at that URL.
	 */
	public void sendTrack(final ArrayList<String> urls) {
		try {
			for (String url : urls) {
				HttpUtil.AddTaskToQueueHead(url,
						260,
						new ClickParser(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same effect as splashFinish: both only forward to onSplashAdDismiss and differ only in their
	 * log text.
	 */
	@JavascriptInterface
	public void splashDismiss() {
		if (splashAdListener != null) {
			splashAdListener.onSplashAdDismiss();
		}
		SDKLog.e("JavaScriptInterface--------->",
				"splashClose");
	}

	public void setAd(AdEntity ad) {
		this.ad = ad;
	}

	@JavascriptInterface
	public void splashFinish() {
		if (splashAdListener != null) {
			splashAdListener.onSplashAdDismiss();
		}
		SDKLog.e("JavaScriptInterface--------->",
				"splashFinish");
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className,
				IBinder service) {
			mDownloadBinder = (DownloadService.DownloadBinder) service;
		}

		public void onServiceDisconnected(ComponentName className) {
			mDownloadBinder = null;
		}

	};

	/**
	 * Set to the result of bindService, so a failed bind is retried on the next download; it is
	 * never reset here.
	 */
	private boolean mBound;

	private void bindDownloadService(Intent i) {
		if (!mBound) {
			mBound = mContext.getApplicationContext().bindService(i,
					mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public void setAdNativeListener(AdNativeListener adNativeListener) {
		this.adNativeListener = adNativeListener;
	}

	/**
	 * Any listener may stay null; adWebClick checks each one before calling it.
	 */
	public void setBannerListener(AdBannerListener bannerAdListener) {
		adBannerListener = bannerAdListener;
	}

	public void setSplashAdListener(SplashAdListener splashAdListener) {
		this.splashAdListener = splashAdListener;
	}

	public void setInterstitialAdListener(
			InterstitialAdListener interstitialAdListener) {
		this.interstitialAdListener = interstitialAdListener;
	}

	public void setWebViewOnClickCallBack(
			WebViewOnClickCallBack webViewOnClickCallBack) {
		this.webViewOnClickCallBack = webViewOnClickCallBack;
	}

}
