/*
 * Sends round reports to the report URL through a fire-and-forget AdRequestSender, and binds or
 * unbinds YumiAdsEventService for a caller-supplied ServiceConnection.
 */
package com.zenrimex.android.sdk.ads.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.zenrimex.android.sdk.ads.beans.AdListBean;
import com.zenrimex.android.sdk.ads.constants.ServerUrls;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerType;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.service.YumiAdsEventService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** The mediation's reports and its event service. */
public final class AdConfigUtils {
	private AdConfigUtils() {
	}

	/** Posts one round of a slot, with what each provider did, to the report URL. */
	public static void reportRound(Context context, String yumiId, String versionName, String channelId,
			String planTime, String optimization, LayerType layerType, String trackerId, String trans,
			List<AdListBean> adList) {
		try {
			JSONArray list = new JSONArray();
			// Each provider becomes one JSON object in the adList array, in list order.
			for (AdListBean bean : adList) {
				list.put(bean.toJson());
			}
			AdRequestSender sender = new AdRequestSender(ServerUrls.getReportUrl(yumiId), context);
			sender.setRequestJson(new JSONObject().put("yumiId", yumiId).put("versionName", versionName)
					.put("channelId", channelId).put("planTime", planTime).put("optimization", optimization)
					.put("layerType", layerType.getType()).put("trackerId", trackerId).put("trans", trans)
					.put("adList", list));
			// Fire-and-forget: no callback, so the outcome is seen only in the sender's log.
			sender.send(null);
		} catch (Exception e) {
			// Any failure, including a null adList or layerType, is logged and swallowed, so
			// reporting never throws to the caller.
			ZplayDebug.e("AdConfigUtils", "reportRound", e, true);
		}
	}

	public static boolean bindService(Context context, ServiceConnection connection, LayerType layerType) {
		Intent intent = new Intent(context, YumiAdsEventService.class);
		// The service receives the layer type as an int extra named "layerType".
		intent.putExtra("layerType", layerType.getType());
		// BIND_AUTO_CREATE creates the service when it is not running; the result says whether the
		// binding was made.
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public static void unbindService(Context context, ServiceConnection connection) {
		try {
			context.unbindService(connection);
		} catch (IllegalArgumentException e) {
			ZplayDebug.w("AdConfigUtils", "service was not bound", true);
		}
	}
}
