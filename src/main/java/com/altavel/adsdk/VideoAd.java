/*
 * Holds the single video-ad object of the process. loadVideoAd posts a JSON ad request. onResult
 * keeps the returned AdEntity and, when it has a video URL, caches the file on a one-thread pool.
 * The caching outcome comes back to the Handler as message 261 or 262 and from there to the
 * VideoAdListener. playVideoAd starts InterstitialAdActivity with the ad's fields as intent
 * extras. adViewState stays Request_State from the request until failure or the end of caching.
 * init must run first, because the request needs the context and appid it sets and caching needs
 * its thread pool.
 */
package com.altavel.adsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.net.TaskEntity;
import com.altavel.adsdk.net.TaskEntity.OnResultListener;
import com.altavel.adsdk.utils.DownLoadUtil;
import com.altavel.adsdk.utils.MD5;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 视频广告类
 * 
 */
public class VideoAd implements OnResultListener {
	/**
	 * Created lazily in getInstance. It is volatile with a double check so other threads see a
	 * fully built object.
	 */
	private static volatile VideoAd instance = null;
	static final int Default_State = 0;
	static final int Request_State = 1;
	private String altavelAppid;
	private String altavelSlotid = "video";
	private Context context;
	/**
	 * Request_State while a request or video caching is in flight, Default_State otherwise.
	 * loadVideoAd and playVideoAd return early while it is Request_State.
	 */
	protected int adViewState;
	private ThreadPoolExecutor mThreadPool;
	/**
	 * Static, so readiness is shared across the process. Message 261 sets it and every playVideoAd
	 * call clears it.
	 */
	static volatile boolean isVideoReady = false;
	VideoAdListener videoAdListener;
	AdEntity ad;

	/**
	 * Built without an explicit looper, so it runs on the looper of the thread that first calls
	 * getInstance. Listener callbacks from caching therefore arrive on that thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 261 ends the request as ready and notifies the listener.
			case 261:
				adViewState = Default_State;
				isVideoReady = true;
				if (videoAdListener != null) {
					videoAdListener.onVideoAdReady();
				}
				break;
			// 262 ends the request as failed and passes a fixed message to the listener.
			case 262:
				adViewState = Default_State;
				if (videoAdListener != null) {
					videoAdListener.onVideoAdFailed("缓存失败");
				}
			default:
				break;
			}
		}

	};
	private String adLogo;
	private int video_topleft_logo = 0;
	/**
	 * Stays -1 unless setCloseTiem is called, and is passed unchanged to the activity.
	 */
	private int closeTiem = -1;

	private VideoAd() {
	}

	public static synchronized VideoAd getInstance() {
		if (instance == null) {
			synchronized (VideoAd.class) {
				if (instance == null) {
					instance = new VideoAd();
				}
			}
		}
		return instance;
	}

	private void init(Context context, String altavelAppid) {
		this.context = context;
		// Spaces are removed and the id is lower-cased before it is sent, so " AbC 1" becomes
		// "abc1". AdManager still receives the raw value.
		this.altavelAppid = altavelAppid.replace(" ", "").toLowerCase();
		Utils.DeleteDownLoadContentFileByTimeInterval(context);
		AdManager.getInstance().initAdManager(context, altavelAppid);
		// The pool is created once and reused on later init calls. With one thread, videos cache
		// one at a time in order.
		if (mThreadPool == null) {
			mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		}
	}

	private void loadVideo() {
		// Skips queuing while the same runnable is still waiting, so repeated results do not stack
		// downloads. A task that is already running has left the queue and does not block a new
		// one.
		if (!mThreadPool.getQueue().contains(loadVideo))
			mThreadPool.execute(loadVideo);
	}

	// Caches the video file, then reports readiness on the main thread.
	private Runnable loadVideo = new Runnable() {

		@Override
		public void run() {
			try {
				// The cache key is the MD5 of the video URL, so the same URL always maps to the
				// same file.
				DownLoadUtil.downloadAd(MD5.getMD5(ad.vurl), ad.vurl);
				if (DownLoadUtil.IS_DOWN) {
					mHandler.sendEmptyMessage(261);
				} else {
					mHandler.sendEmptyMessage(261);
				}

			} catch (Exception e) {
				// An exception from hashing or downloading produces message 262.
				mHandler.sendEmptyMessage(262);
			}
		}
	};

	public VideoAdListener getVideoAdListener() {
		return videoAdListener;
	}

	public VideoAd init(Context context, String altavelAppid,
			VideoAdListener adlistener) {
		init(context, altavelAppid);
		setVideoAdListener(adlistener);
		// Returns the singleton so calls can be chained.
		return instance;
	}

	public boolean isVideoReady() {
		return isVideoReady;
	}

	public void loadVideoAd() {
		// A second call while a request is pending is ignored without notifying the listener.
		if (adViewState == Request_State) {
			return;

		}
		try {
			adViewState = Request_State;
			SDKLog.e("mHandler", "请求广告");
			JSONObject root = new JSONObject();
			root.put("appid", this.altavelAppid);
			root.put("slotid", this.altavelSlotid);
			root.put("vsdk", 50402);
			root.put("adt", 3);
			root.put("adw", 0);
			root.put("adh", 0);
			Object chn = ConfigureModule.getConfigureData("",
					"c");
			// If the configuration lookup returns null, toString throws and the catch below
			// reports a failure.
			root.put("chn", chn.toString());
			// dso carries the orientation: 1 for landscape, 2 otherwise.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				root.put("dso", 1);
			} else {
				root.put("dso", 2);
			}
			// Without device info the request is not sent. The listener gets a failure and the
			// state resets, so a later call can try again.
			if (DeviceInfo.device != null) {
				root.put("device", DeviceInfo.device);
				root.put("app", AppInfo.app);
				root.put("geo", GeoInfo.loc);
				SDKLog.e("Request", root.toString());
				// Task id 259 links the response to the matching cases in onResult and onError.
				// The task goes to the head of the queue, and this object receives its callbacks.
				HttpUtil.AddTaskToQueueHead("http://api.adserver.example/phone/video.php", new StringEntity(root.toString(), "utf-8"), 259, new AdParser(), this);
				AdManager.trackRequestAd();
			} else {
				if (videoAdListener != null) {
					videoAdListener.onVideoAdFailed("参数错误");
				}
				adViewState = Default_State;
			}
		} catch (Exception e) {
			if (videoAdListener != null) {
				videoAdListener.onVideoAdFailed("参数错误");
			}
			e.printStackTrace();
			adViewState = Default_State;
		}
	}

	@Override
	public void onError(Object obj) {
		TaskEntity task = (TaskEntity) obj;
		switch (task.taskId) {
		case 259:
			if (videoAdListener != null) {
				videoAdListener.onVideoAdFailed(task.errorMsg.errorMessage);
			}
			adViewState = Default_State;
			break;
		}
	}

	@Override
	public void onResult(Object obj) {
		TaskEntity task = (TaskEntity) obj;
		switch (task.taskId) {
		case 259:
			AdEntity ade = (AdEntity) task.outObject;
			// With res 0 and a non-empty vurl, caching starts and adViewState stays Request_State
			// until the handler gets 261 or 262. Any other res, or an empty vurl, fails
			// immediately and resets the state.
			if (ade.res == 0) {
				// ad is replaced even when vurl is empty, so a later playVideoAd sees this entity
				// and starts nothing.
				ad = ade;
				if (TextUtils.isEmpty(ad.vurl)) {
					if (videoAdListener != null) {
						videoAdListener.onVideoAdFailed(ade.msg);
					}
					adViewState = Default_State;
				} else {
					loadVideo();
					AdManager.trackFetchedAd();
				}
			} else {
				if (videoAdListener != null) {
					videoAdListener.onVideoAdFailed(ade.msg);
				}
				adViewState = Default_State;
			}
			break;
		}
	}

	/**
	 * 播放视频广告
	 */
	public void playVideoAd() {
		try {
			if (adViewState == Request_State) {
				return;
			}
			// Without a context, an ad or a video URL nothing starts, yet isVideoReady is still
			// cleared below.
			if (context != null && ad != null && !TextUtils.isEmpty(ad.vurl)) {
				Intent intent = new Intent(context, InterstitialAdActivity.class);
				intent.putExtra("vhtml", ad.vhtml);
				intent.putExtra("vurl", ad.vurl);
				intent.putExtra("lurl", ad.lurl);
				intent.putExtra("lpg", ad.lpg);
				intent.putExtra("lpgclose", ad.lpgclose);
				ArrayList<String> lpgclick = ad.lpgclick;
				// When both lists exist, the page-click URLs and ad.click are combined in a new
				// list, so ad.lpgclick is left unchanged. Otherwise lpgclick alone is passed,
				// possibly as null.
				if (ad.lpgclick != null && ad.click != null) {
					lpgclick = new ArrayList<String>(ad.lpgclick);
					lpgclick.addAll(ad.click);
				}
				intent.putExtra("lpgclick", lpgclick);
				intent.putExtra("vs", ad.vs);
				intent.putExtra("vc", ad.vc);
				intent.putExtra("vi", ad.vi);
				intent.putExtra("keep", ad.keep);
				intent.putExtra("imp", ad.imp);
				intent.putExtra("pkg", ad.pkg);
				intent.putExtra("cname", ad.cname);
				intent.putExtra("downsucc ", ad.downsucc);
				intent.putExtra("installsucc", ad.installsucc);
				intent.putExtra("appactive", ad.appactive);
				intent.putExtra("md5", ad.md5);
				intent.putExtra("sin", ad.sin);
				intent.putExtra("rpt", ad.rpt);
				intent.putExtra("appname", ad.appname);
				intent.putExtra("appicon", ad.appicon);
				if (!ad.pt.isEmpty()) {
					intent.putExtra("pt", ad.pt);
				}
				intent.putExtra("lpic", ad.lpic);
				intent.putExtra("hidelogo", ad.hidelogo);
				intent.putExtra("istouch", ad.istouch);

				// NEW_TASK is required because the stored context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A resource id of 0 means no logo was set. Otherwise the drawable is converted to
				// a bitmap and sent as bytes.
				if (video_topleft_logo != 0) {
					Bitmap bit = PicUtils.drawableToBitamp(context
							.getResources().getDrawable(video_topleft_logo));
					byte[] bitByte = PicUtils.bitmap2Bytes(bit);
					intent.putExtra("video_topleft_logo", bitByte);
				}
				intent.putExtra("adLogo", adLogo);
				intent.putExtra("closeTiem", closeTiem);
				context.startActivity(intent);
			}
			// Cleared after each play attempt, so isVideoReady turns true again only after a new
			// load finishes caching.
			isVideoReady = false;
		} catch (Exception e) {
			// Any exception, such as a missing logo drawable, is reported to the listener with its
			// message.
			if (videoAdListener != null) {
				videoAdListener.onVideoAdFailed(e.getMessage());
			}
			isVideoReady = false;
		}
	}

	public void setTopLeftLogo(int video_topleft_logo) {
		this.video_topleft_logo = video_topleft_logo;
	}

	public void setVideoAdListener(VideoAdListener adlistener) {
		this.videoAdListener = adlistener;
	}

	/**
	 * 设置右上角文字
	 * 
	 **/
	public void setAdLogo(String logo) {
		this.adLogo = logo;
	}

	/**
	 * 关闭视频时间
	 */
	public void setCloseTiem(int closeTiem) {
		this.closeTiem = closeTiem;

	}
}
