/*
 * Handles two broadcast-driven reporting paths for the ad SDK. startOpenPkg matches an installed
 * package against the download table. On a match it sends an activation report, deletes the
 * downloaded file and the table row, and calls PackageChecker. startEventReport either sends an
 * AdReport to the report endpoint or, when URL lists are given, fills their click and show
 * placeholders and hits each URL through reportThirdParty. The endpoint path goes through
 * reportEntity, or through sendTrackingUrls, which also hits third-party URLs by event type and
 * broadcasts any reward in the reply. Every third-party hit runs on its own new thread, and both
 * public entry points catch and log all exceptions.
 */
package com.zenrimex.android.sdk.ads.self.module.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrimex.android.sdk.ads.publish.YumiDebug;
import com.zenrimex.android.sdk.ads.self.config.EndpointPaths;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.DownloadEntity;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestCallback;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.common.PackageChecker;
import com.zenrimex.android.sdk.ads.utils.database.DownloadDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 
 * 上报相关
 * 
 */
public class ReportRequest {
	
	
	/**
	 * 某个应用安装后，若该应用为广告sdk下载的，进行激活上报及相关处理
	 * 
	 * @param context
	 * @param intent
	 *            携带已安装应用的包名
	 */
	public static void startOpenPkg(Context context,Intent intent) {
		// Every failure, including a missing "pkg" extra or a database error, is caught below and
		// only logged, so callers never see an exception.
		try {
			String packageName=intent.getStringExtra("pkg");
			
			String column = "packagename";
			DownloadDao downloadDb = DownloadDao.getInstance(context);
			// Only packages with a row in the download table count as SDK downloads, and that row
			// supplies every identifier sent in the report.
			DownloadEntity entity = downloadDb.query(column, packageName);
			if (null != entity) {
				ZplayDebug.v_s("ReportRequest", "包名：" + packageName +"存在于待安装的表中，认为是广告sdk下载的该应用安装成功..."  , true);
				ZplayDebug.v_s("ReportRequest", "将激活事件上报到服务器..." , true);
				
				// Maps the stored download type to the reported event type: types 0 and 3 report
				// 5, type 1 reports 8, and any other type keeps 0. For example, a row with type 3
				// yields eventType 5.
				int eventType = 0;
				int type = entity.getAdMode();
				if (type == 0 || type == 3) {
					eventType = 5;
				} else if (type == 1) {
					eventType = 8;
				}
				// Only the identifiers, the event type, the init data and the stored type come
				// from the row; the remaining fields are null or zero.
				AdReport adEntity = new AdReport(entity.getAppKey(),
						entity.getUuid(), entity.getRequestId(),
						entity.getAdId(), eventType, 1, 9999, 1,
						entity.getRequestBackData(), null, null, null, null, null, 0L, 0L, 0, 0, entity.getAdMode());
				
				//删除文件
				File deleteFile=new File(entity.getPath());
				// The result of delete is ignored, so a file that cannot be removed does not stop
				// the report.
				if (deleteFile.exists()) {
					deleteFile.delete();
				}
				// The report is sent before the row is deleted. If sending throws, the catch skips
				// the delete and the PackageChecker call, so the row stays in the table.
				AdReportSender.send(context,entity.getAdActivateTrackerUrl(),entity.getChangeUrl(), adEntity);
				downloadDb.delete("id", String.valueOf(entity.getId()));
			
				PackageChecker.onInstalled(context, packageName);
				ZplayDebug.v_s("ReportRequest", "上报激活：getAdactivateTrackerUrl："+entity.getAdActivateTrackerUrl()+"  ||  getChangeUrl:"+entity.getChangeUrl(), true);
			} else {
				ZplayDebug.v_s("ReportRequest", "包名：" + packageName + "不存在于待安装的表中，认为不是广告sdk下载的该应用，不进行任何处理..." , true);
			}

		} catch (Exception e) {
			ZplayDebug.e_s("ReportRequest", "startOpenPkg error:", e, true);
		}
	}
	
	
	/**
	 * 上报实体信息
	 * 
	 * @param context
	 * @param entity
	 */
	private static void reportEntity(Context context, final AdReport entity) {
		ZplayDebug.v_s("ReportRequest",  "上报:" + entity.getAdId(), true);
		AdRequestSender request = new AdRequestSender(EndpointPaths.reportPath(), context.getApplicationContext());
		request.put("appKey", entity.getAppKey());
		request.put("uuid", entity.getUuid());
		request.put("requestId", entity.getRequestId());
		request.put("adId", entity.getAdId());
		request.put("type", entity.getEventType());
		request.put("screenStatus", entity.getScreenStatus());
		request.put("dispTime", entity.getDispTime());
		request.put("dispStatus", entity.getDispStatus());
		request.put("initBackData", entity.getInitBackData());
		request.put("requestBackData", entity.getRequestBackData());
		request.put("clickPeriod", entity.getClickPeriod());
		request.put("showPeriod", entity.getShowPeriod());
		request.put("result", entity.getResult());
		request.put("resultReason", entity.getResultReason());
		// The click area is added only when present, so requests without click coordinates carry
		// no clickArea field.
		Map<String, String> clickArea = entity.getClickArea();
		
		if (null != clickArea) {
			request.put("clickArea", clickArea);
		}
		request.send(new AdRequestCallback() {
			
			
			
			@Override
			public void onResponse(String result, String failMessage) {
				// A null result means the send failed; the callback only logs the outcome and
				// never retries.
				if (null == result) {
					ZplayDebug.v_s("ReportRequest",  "事件：" + entity + "上报失败", true);
				} else {
					ZplayDebug.v_s("ReportRequest",  "事件：" + entity + "上报成功", true);
					
				}
			}
		});
	}
	
	
	/**
	 * 上报第三方
	 * 
	 * @param url
	 */
	private static void reportThirdParty(final String url) {
		ZplayDebug.v_s("ReportRequest", "准备上报第三方" , true);
		Runnable task = new Runnable() {

			@SuppressLint("TrulyRandom")
			@Override
			public void run() {
				
				// Outside debug mode flag stays 0. In debug mode it is a random tag that ties
				// together the start, result and error log lines of one request, since several
				// requests can run on separate threads at once.
				int flag = 0;
				if (YumiDebug.isDebugMode()) {

					Random random = new Random();
					flag = random.nextInt(65537);

				}

				HttpURLConnection opened = null;
				try {
					ZplayDebug.i_s("ReportRequest", "flag="+flag+" 第三方监播地址:"+url, true);
					URL trakUrl = new URL(url);
					String protocol = Uri.parse(url).getScheme();
					// Only the exact scheme "https" takes the branch with its own SSLContext;
					// every other scheme uses a plain HttpURLConnection.
					if ("https".equals(protocol)) {
						
						KeyStore ks;
						ks = KeyStore.getInstance(KeyStore.getDefaultType());
						ks.load(null, null);

						KeyManagerFactory kmf = KeyManagerFactory
								.getInstance("X509");
						kmf.init(ks, "password".toCharArray());

						HttpsURLConnection connection = (HttpsURLConnection) trakUrl
								.openConnection();
						opened = connection;

						// 使用系统默认的证书校验
						SSLContext sslContext = SSLContext.getInstance("SSL",
								"AndroidOpenSSL");
						// Passing null trust managers makes the SSLContext use the platform's
						// default trust managers, so server certificates are checked as usual.
						sslContext.init(kmf.getKeyManagers(),
								null,
								new SecureRandom());

						connection.setSSLSocketFactory(sslContext
								.getSocketFactory());
						connection.setInstanceFollowRedirects(true);
						// Only the connect timeout is set; reading uses the connection's default
						// timeout.
						connection.setConnectTimeout(2000);

						// In debug mode the response body is read in 1024-character chunks and
						// logged, and the task returns from this branch.
						if (YumiDebug.isDebugMode()) {
							connection.setDoInput(true);
							InputStream input = connection.getInputStream();
							
							InputStreamReader in = new InputStreamReader(input,
									"UTF-8");
							char[] buffer = new char[1024];
							int count = 0;
							StringBuffer sb = new StringBuffer();
							while ((count = in.read(buffer)) != -1) {
								sb.append(buffer, 0, count);
							}
							in.close();
							ZplayDebug.i_s("ReportRequest", "flag="+flag+" 第三方监播结果：" + sb.toString() , true);
							return;
						}
						// Outside debug mode, getResponseCode sends the request and reads the
						// status, which is enough to register the hit; the body is never read.
						connection.getResponseCode();
						connection.disconnect();
					} else {
						HttpURLConnection connection = (HttpURLConnection) trakUrl
								.openConnection();
						opened = connection;
						connection.setInstanceFollowRedirects(true);
						connection.setConnectTimeout(2000);
						if (YumiDebug.isDebugMode()) {
							connection.setDoInput(true);
							InputStream input = connection.getInputStream();
							
							InputStreamReader in = new InputStreamReader(input,
									"UTF-8");
							char[] buffer = new char[1024];
							int count = 0;
							StringBuffer sb = new StringBuffer();
							while ((count = in.read(buffer)) != -1) {
								sb.append(buffer, 0, count);
							}
							in.close();
							
							ZplayDebug.i_s("ReportRequest", "flag="+flag+" 第三方监播结果："+ sb.toString() , true);
							return;
						}
						connection.getResponseCode();
						connection.disconnect();
					}

				} catch (Exception e) {
					// Any failure, such as a malformed URL, a network error or a TLS error, is
					// logged with the flag and dropped without a retry.
					ZplayDebug.e_s("ReportRequest", "flag="+flag+"第三方监播异常:", e , true);
				} finally {
					if (opened != null) {
						opened.disconnect();
					}
				}
			}
		};

		// Each URL gets its own new thread, so the caller never blocks and the URLs of one list
		// are hit concurrently in no set order.
		new Thread(task).start();
	}

	/**
	 * 通过url列表上报
	 * 
	 * @param urls
	 * @param areaSize
	 */
	private static void reportUrls(String[] urls, Map<String, String> areaSize) {
		for (String url : urls) {
			String trackUrl = null;
			// Without click data every placeholder becomes -999; for example,
			// "x=YUMI_ADSERVICE_CLICK_DOWN_X" becomes "x=-999".
			if (null == areaSize || areaSize.isEmpty()) {
				trackUrl = url
						.replace("YUMI_ADSERVICE_CLICK_DOWN_X", "-999")
						.replace("YUMI_ADSERVICE_CLICK_DOWN_Y", "-999")
						.replace("YUMI_ADSERVICE_CLICK_UP_X", "-999")
						.replace("YUMI_ADSERVICE_CLICK_UP_Y", "-999")
						.replace(
								"YUMI_ADSERVICE_SHOW_AREA_WIDTH",
								"-999")
						.replace(
								"YUMI_ADSERVICE_SHOW_AREA_HEIGHT",
								"-999");
			} else {
				// Reads the keys downX, downY, clickX, clickY, showAreaWidth and showAreaHeight.
				// String.replace throws on a null replacement, so a non-empty map has to carry all
				// six keys.
				trackUrl = url
						.replace("YUMI_ADSERVICE_CLICK_DOWN_X",
								areaSize.get("downX"))
						.replace("YUMI_ADSERVICE_CLICK_DOWN_Y",
								areaSize.get("downY"))
						.replace("YUMI_ADSERVICE_CLICK_UP_X",
								areaSize.get("clickX"))
						.replace("YUMI_ADSERVICE_CLICK_UP_Y",
								areaSize.get("clickY"))
						.replace("YUMI_ADSERVICE_SHOW_AREA_WIDTH",
								areaSize.get("showAreaWidth"))
						.replace("YUMI_ADSERVICE_SHOW_AREA_HEIGHT",
								areaSize.get("showAreaHeight"));
			}
			ZplayDebug.v_s("ReportRequest", "上报:" + trackUrl, true);
			reportThirdParty(trackUrl);
		}
	}
	/**
	 * 
	 * 做统一的事件上报
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startEventReport(Context context,Intent intent) {
		try {
			String[] urls = intent.getStringArrayExtra("urls");
			AdReport adEntity = (AdReport) intent.getSerializableExtra("entity");
			
			// An entity alone is routed by ad type: 0 and 3 go to reportEntity, 1 goes to
			// sendTrackingUrls, and other types are dropped. Any URL array goes to reportUrls,
			// together with the entity's click area when an entity exists. If both extras are
			// null, reportUrls receives null and the resulting exception is logged by the catch
			// below.
			if (urls == null && adEntity!=null) {
				switch (adEntity.getAdType()) {
				case 0:
				case 3:
					reportEntity(context, adEntity);
					break;
				case 1:
					sendTrackingUrls(context,adEntity);
					break;
				default:
					break;
				}
			}else{
				Map<String, String> areaSize = null;
				if (adEntity != null) {
					areaSize = adEntity.getClickArea();
				}
				reportUrls(urls, areaSize);
			}
		} catch (Exception e) {
			ZplayDebug.e_s("ReportRequest", "startEventReport error:", e, true);
		}
	}
	
	/**
	 * 发送各种回调
	 * @param adEntity
	 */
	private static void sendTrackingUrls(Context context,final AdReport adEntity) {
		// The event type is captured as a final local so the callback's log lines can use it.
		final int eventType = adEntity.getEventType();

		// Sends the same identifying and display fields as reportEntity, but without the click
		// area, periods or result fields.
		AdRequestSender request = new AdRequestSender(EndpointPaths.reportPath(), context.getApplicationContext());
		request.put("appKey", adEntity.getAppKey());
		request.put("uuid", adEntity.getUuid());
		request.put("requestId", adEntity.getRequestId());
		request.put("adId", adEntity.getAdId());
		request.put("type", adEntity.getEventType());
		request.put("screenStatus", adEntity.getScreenStatus());
		request.put("dispTime", adEntity.getDispTime());
		request.put("dispStatus", adEntity.getDispStatus());
		request.put("initBackData", adEntity.getInitBackData());
		request.put("requestBackData", adEntity.getRequestBackData());
		ZplayDebug.w_s("ReportRequest", "事件[" +eventType + "]开始上报", true);
		request.send(new AdRequestCallback() {

			@Override
			public void onResponse(String result, String failMessage) {
				if(null==result){
					ZplayDebug.w_s("ReportRequest", "事件[" + eventType + "]上报失败", true);
				}else{
					ZplayDebug.w_s("ReportRequest", "事件[" + eventType + "]上报成功,[json]=" + result, true);
					String orderId;
					String rewardCt;
					String rewardName;
					JSONObject jsonObject = null;
					try {
						// A reply that is not JSON, lacks "data", or has empty or "null" data is
						// treated as having no reward and is only logged.
						jsonObject = new JSONObject(result);
					} catch (JSONException e) {
						ZplayDebug.e_s("ReportRequest", "没有奖励", e, true);
						return;
					}
					// 判断有没有奖励
					try {
						String rewardState = jsonObject.getString("data");
						// getString returns the text "null" for a JSON null value, which is why
						// that literal is checked alongside null and the empty string.
						if (rewardState == null || "".equals(rewardState)
								|| "null".equals(rewardState)) {
							ZplayDebug.e_s("ReportRequest", "没有奖励", true);
							return;
						}
					} catch (Exception e) {
						ZplayDebug.e_s("ReportRequest", "没有奖励", e, true);
						return;
					}
					try {
						// orderId, rewardCt and rewardName must all be present inside data; if any
						// one is missing, no broadcast is sent.
						jsonObject = jsonObject.getJSONObject("data");
						orderId = jsonObject.getString("orderId");
						rewardCt = jsonObject.getString("rewardCt");
						rewardName = jsonObject.getString("rewardName");
					} catch (JSONException e) {
						ZplayDebug.e_s("ReportRequest", "没有奖励", e, true);
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("orderId", orderId);
					intent.putExtra("rewardCt", rewardCt);
					intent.putExtra("rewardName", rewardName);
					intent.setAction("com.zplay.android.action.REWARD");
					// setPackage limits the reward broadcast to receivers in the host app's own
					// package.
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
				}
			}
		});
		// The event type picks which third-party list to hit: 1 uses the show URLs, 0 the click
		// URLs, 5 the download URLs and 4 the install URLs; other types hit none. These URLs are
		// sent as stored, without placeholder filling, and a null list throws out to
		// startEventReport's catch.
		switch (adEntity.getEventType()) {
		case 1:
			String[] showUrls = adEntity.getShowUrls();
			for (int i = 0, len = showUrls.length; i < len; i++) {
				reportThirdParty(showUrls[i]);
			}
			break;
		case 0:
			String[] clickUrls = adEntity.getClickUrls();
			for (int i = 0, len = clickUrls.length; i < len; i++) {
				reportThirdParty(clickUrls[i]);
			}
			break;
		case 5:
			String[] downloadUrls = adEntity.getDownloadUrls();
			for (int i = 0, len = downloadUrls.length; i < len; i++) {
				reportThirdParty(downloadUrls[i]);
			}
			break;
		case 4:
			String[] intallUrls = adEntity.getInstallUrls();
			for (int i = 0, len = intallUrls.length; i < len; i++) {
				reportThirdParty(intallUrls[i]);
			}
			break;		
		default:
			break;
		}
	}
	

}
