package com.zenrimex.android.sdk.ads.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.beans.YumiResultBean;
import com.zenrimex.android.sdk.ads.constants.ServerUrls;
import com.zenrimex.android.sdk.ads.partner.ConfigRequester.ConfigResultListener;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.utils.task.HttpHelper;

/**
 * The SDK's bound service: it fetches a slot's native config from the config URL and keeps the
 * last good one in preferences, as the offline config for the next start.
 */
public class YumiAdsEventService extends Service {
	/** The key NativeControl reads the offline config under. */
	private static final String OFFLINE_KEY = "native_offline_config";
	private static final String[] KEYS = {"yumiId", "channelId", "versionName", "layerType"};

	public class EventServiceBinder extends Binder {
		public YumiAdsEventService getService() {
			return YumiAdsEventService.this;
		}
	}

	private final IBinder binder = new EventServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** Fetches the config off the main thread; the listener hears it on the main thread. */
	public void requestAds(final String yumiId, final String channelId, final String versionName,
			final LayerType layerType, final String prefsFile, final ConfigResultListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] values = {yumiId, channelId, versionName, String.valueOf(layerType.getType())};
				HttpHelper.HttpResult result = HttpHelper.indirectRequest(YumiAdsEventService.this,
						ServerUrls.getConfigUrl(), KEYS, values, "UTF-8", null);
				final YumiResultBean bean = YumiResultBean.parse(result.getData());
				if (bean != null && bean.getResult() == 0) {
					getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit()
							.putString(OFFLINE_KEY, result.getData()).apply();
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onConfigResult(bean);
					}
				});
			}
		}).start();
	}

	/** The last good config kept under the key in the preferences file, or null. */
	public YumiResultBean getOfflineConfig(String prefsFile, String key) {
		return YumiResultBean.parse(getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getString(key, null));
	}
}
