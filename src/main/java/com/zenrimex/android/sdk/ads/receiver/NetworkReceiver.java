package com.zenrimex.android.sdk.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;

/** When the network comes back, asks the native control to load ads again. */
public class NetworkReceiver extends BroadcastReceiver {
	/** The native control's message for a new load (NativeControl.MSG_REFRESH_ADS). */
	static final int MSG_REFRESH_ADS = 803;

	private final Handler handler;
	private final Context context;

	public NetworkReceiver(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onReceive(Context ignored, Intent intent) {
		if (AdRequestSender.isNetworkAvailable(context) && !handler.hasMessages(MSG_REFRESH_ADS)) {
			handler.sendEmptyMessage(MSG_REFRESH_ADS);
		}
	}
}
