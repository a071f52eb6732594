/*
 * Requests one rewarded video ad for an ad location, caches its video file and launches a
 * full-screen activity to play it. requestAd builds the request JSON on an AsyncTask and sends it.
 * A filled answer is stored in adResponse and passed through the handler to onDownloadReady, which
 * downloads the video on a worker thread and then marks it downloaded; only in that state is
 * isReady true and does show play it. A throttling answer stores a wake time in preferences that
 * blocks requests until it passes. Reward and playback broadcasts reach the listener through a
 * receiver registered in the constructor and removed by destroy.
 */
package com.zenrimex.android.sdk.ads.self.ads.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.self.config.EndpointPaths;
import com.zenrimex.android.sdk.ads.self.activity.YumiFullScreenActivity;
import com.zenrimex.android.sdk.ads.self.request.AdParser;
import com.zenrimex.android.sdk.ads.self.request.AdRequestParams;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestCallback;
import com.zenrimex.android.sdk.ads.self.request.http.AdReportSender;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.entity.AdReport;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.device.DeviceInfo;
import com.zenrimex.android.sdk.ads.utils.device.ScreenUtils;
import com.zenrimex.android.sdk.ads.utils.storage.StorageUtil;
import com.zenrimex.android.sdk.ads.utils.prefs.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频广告
 */
public class MediaAD {
    /**
     * Host activity used for preferences, device info, receiver registration, UI-thread callbacks
     * and launching playback.
     */
    Activity activity;
    String adLocationId;
    String appId;
    /**
     * Latest parsed server response; it is replaced on every parsed answer, even a failing one,
     * and is read by the download and by show.
     */
    AdResponse adResponse;
    /**
     * Reset to STATUS_NULL per request, set to STATUS_REQUESTED after a filled response, and set
     * to STATUS_DOWNLOADED once the video file is saved.
     */
    MediaAdStatus status;
    MediaAdListener listener;
    /**
     * Snapshot of adResponse taken when show is called, so a later response replacing adResponse
     * does not change what is passed to the player.
     */
    private AdResponse currentAd;  //当前播放的视频
    private final String tag = "MediaAD";
    /**
     * Time in milliseconds of the last request that got past the sleep check; it is passed to the
     * player as last_request_time.
     */
    private long requestTime;  //请求时间
    /**
     * Default sleep in seconds for a 1007 answer when no response object could be parsed.
     */
    private final int waitSeconds = 1800;
    /**
     * Set by destroy; requestAd, response handling, isReady and show stop early once it is true.
     */
    boolean destroyed;  /*销毁标识*/
    /**
     * Checked before each downloaded chunk is written; when true the download stops and deletes
     * its partial file. requestAd resets it to false.
     */
    boolean cancelled;  //取消下载

    /**
     * The no-argument constructor binds the handler to the looper of the thread constructing
     * MediaAD; message 1 moves the successful-response path onto that thread before the download
     * begins.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 广告请求成功，开始预下载视频
                    onDownloadReady();
                    break;
            }
        }
    };

    /**
     * Tells the listener via onAdReady that the ad was obtained, then downloads the video. Only
     * the download's completion sets STATUS_DOWNLOADED and calls onAdShowNext, so isReady stays
     * false until then. Does nothing if adResponse is null.
     */
    final void onDownloadReady() {
        if (adResponse != null) {
            notifyReady();

            downloadVideo(adResponse.getAdDetail().getVideoUrl(), new MediaAdDownloadListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onComplete(String path) {
                    //下载完毕
                    adResponse.getAdDetail().setVideoPath(path);
                    // Runs on the UI thread through runOnUiThread in downloadVideo; the stored
                    // path is what show later checks for existence.
                    status = MediaAdStatus.STATUS_DOWNLOADED;
                    listener.onAdShowNext(); //预缓存下载完毕
                }
            });
        }
    }

    /**
     * Starts one ad request unless the ad is destroyed or still inside a sleep window. Example: a
     * 1007 answer with 1800 seconds of sleep at time T stores T + 1,800,000 ms under
     * mediawaketime. Any call before then reports onAdFailed with the sleep message without
     * contacting the server.
     */
    public void requestAd() {
        if (destroyed) {
            return;
        }
        long current = System.currentTimeMillis();
        long waketime = PrefsUtil.getLong(activity, "mediawaketime");
        if (current < waketime) {
            notifyLoadFailed("睡眠");
            return;
        }
        // Resetting here makes isReady false while a new ad is fetched, even if an older video was
        // already downloaded.
        status = MediaAdStatus.STATUS_NULL;
        cancelled = false;
        if (destroyed) {
            return;
        }
        if (activity == null) {
            notifyLoadFailed("");
            return;
        }
        this.requestTime = current;

        // Built on the calling thread; the AsyncTask fills in its request JSON off the main
        // thread.
        final AdRequestSender requestSender = new AdRequestSender(EndpointPaths.adRequestPath(), activity);
        new AsyncTask() {
            // Runs in doInBackground and collects screen size, device and app info into the
            // request JSON. It returns false if any step throws, and handleResult reports that as
            // a parameter error.
            Boolean sendRequest(Void... params) {

                try {
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("id", "0");
                    requestJson.put("initBackData", new JSONObject("{}"));
                    requestJson.put("adLocationID", adLocationId);
                    requestJson.put("sdkVersion", SdkConstants.getSdkVersion());
                    requestJson.put("test", "0"); //默认为0
                    //获取屏幕宽高
                    int[] wh = DeviceInfo.getScreenSize(activity);
                    int width = wh[0];
                    int height = wh[1];
                    requestJson.put("imp", AdRequestParams.buildImp(activity, width, height));
                    requestJson.put("device", AdRequestParams.buildDevice(activity, false));
                    requestJson.put("app", AdRequestParams.buildApp(activity, appId));

                    ZplayDebug.i_s(tag, "request= " + requestJson.toString(), true);
                    requestSender.setRequestJson(requestJson);

                    return true;
                } catch (Exception e) {
                    ZplayDebug.e_s(tag, "参数获取错误", e, true);
                }
                return false;
            }

            // Runs in onPostExecute on the main thread; sends the prepared request and interprets
            // the server answer.
            void handleResult(Boolean result) {
                if (result) {
                    requestSender.request(new AdRequestCallback() {

                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onResponse(String response, String origin) {

                            // A null response means the server gave no answer. It is reported
                            // before the destroyed check, so a destroyed ad can still get
                            // onAdFailed here.
                            if (response == null) {
                                notifyLoadFailed("");
                                ZplayDebug.v_s(tag,
                                        "无法连接到服务器", true);
                                return;
                            }
                            if (destroyed) {
                                return;
                            }
                            try {
                                JSONObject responseJson = new JSONObject(response);
                                int code = responseJson.getInt("code");
                                String seat2 = responseJson.optString("seatbid");
                                // The response is parsed before the code is checked so that a 1007
                                // answer can supply its sleep length from the ad detail.
                                adResponse = AdParser.parse(responseJson);
                                if (code != 0) {
                                    // 1007 is the request-limit answer. The sleep seconds come
                                    // from the response or default to waitSeconds, and the wake
                                    // time is saved so later requestAd calls fail locally until it
                                    // passes.
                                    if (code == 1007) {
                                        long sleep = waitSeconds; //休眠时间
                                        if (adResponse != null) {
                                            sleep = adResponse.getAdDetail().getSleepSeconds();
                                        }
                                        ZplayDebug.v_s(tag, "睡眠时间:" + sleep + "秒", true);
                                        // Seconds are converted to milliseconds; for example, 600
                                        // seconds gives now plus 600,000 ms.
                                        long waketime = System.currentTimeMillis() + sleep * 1000;
                                        PrefsUtil.putLong(activity, "mediawaketime", waketime);
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String waketimeStr = sdf.format(new Date(waketime));
                                        ZplayDebug.e_s(tag, "达到请求上限,下次请求:" + waketimeStr, true);
                                        notifyLoadFailed("达到请求上限,下次请求:" + waketimeStr);
                                    } else {
                                        // Any other non-zero code reports the server's message
                                        // field. getString throws if that field is absent, and the
                                        // JSONException handler below turns this into a generic
                                        // failure.
                                        String msg = responseJson.getString("message");
                                        notifyLoadFailed(msg);
                                    }
                                    return;
                                }
                                // A seatbid text other than "null" counts as a fill; load state 1
                                // is stored on the response and later sent by reportShow.
                                if (code == 0 && !"null".equals(seat2)) {
                                    // 视频请求回来成功
                                    adResponse.setAppId(appId);
                                    adResponse.setLoadState(1);
                                    status = MediaAdStatus.STATUS_REQUESTED;
                                    handler.sendEmptyMessage(1);
                                } else if (code == 0 && "null".equals(seat2) || code < 0) {
                                    // 无填充
                                    ZplayDebug.e_s(tag, "激励视频无广告", true);
                                    // Code 0 with a seatbid of "null" means the location has no ad
                                    // to serve.
                                    notifyLoadFailed("无填充");
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing code field ends the request as a
                                // failure.
                                notifyLoadFailed("视频请求失败");
                                ZplayDebug.e_s(tag,
                                        "视频请求失败", e, true);
                                e.printStackTrace();
                            }
                        }

                    });

                } else {
                    // 参数获取错误
                    notifyLoadFailed("参数获取错误");
                }
                super.onPostExecute(result);
            }

            // The raw AsyncTask is bridged to the typed helpers: doInBackground passes its
            // arguments to sendRequest, and onPostExecute casts the result back to Boolean.
            @Override
            protected Object doInBackground(Object[] params) {
                return sendRequest((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((Boolean) result);
            }
        }.execute(new Void[0]);

    }

    //下载视频到本地
    private void downloadVideo(final String urlString, final MediaAdDownloadListener listener) {
        // Downloads on a new thread into a media folder under the storage root and names the file
        // by the current time in milliseconds plus the URL's extension. Progress and completion
        // are posted to the UI thread only while activity is non-null. Failures call
        // notifyLoadFailed directly on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = StorageUtil.getRootPath() + "/.zplay/zplayAD/media/";// sd卡保存路径

                // 如果没有sd卡的权限
                File fileDir = new File(path);
                // If the folder cannot be found or created, the download is reported as failed
                // without any network access.
                if (fileDir.exists() || fileDir.mkdirs()) {
                    String exten = StorageUtil.getFileExtension(urlString);
                    final File file = new File(fileDir
                            + "/" + System.currentTimeMillis() + "." + exten);
                    InputStream is = null;
                    FileOutputStream fos = null;
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(urlString);
                        conn = (HttpURLConnection) url
                                .openConnection();
                        // 获取下载文件的size
                        int fileSize = conn.getContentLength();
                        is = conn.getInputStream();
                        byte[] buffer = new byte[2048];
                        fos = new FileOutputStream(file);

                        // Bytes written so far; progress compares the whole percentage before and
                        // after each chunk.
                        int readed = 0;    // 已读的数据量
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            if (cancelled) {
                                break;
                            }
                            fos.write(buffer, 0, len);
                            float oldpro = (float) readed / (float) fileSize;
                            readed += len;

                            // 计算已读的百分比
                            final int progress = (int) (((float) readed / (float) fileSize) * 100);
                            // Fires only when the whole percentage grows. Example: with a
                            // 10,000-byte file, the first 2048-byte chunk moves it from 0 to 20,
                            // so 20 is reported; the second chunk reaches 40.
                            if (progress > (int) (oldpro * 100)
                                    && listener != null && activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                        // 清空输出流
                        fos.flush();

                        // A cancelled download leaves only a partial file, so that file is deleted
                        // and no completion is reported.
                        if (cancelled && file.exists()) {
                            file.delete();
                            return;
                        }

                        final String msg = file.getPath();
                        if (listener != null && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onComplete(msg);
                                }
                            });
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        notifyLoadFailed("下载失败");
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyLoadFailed("下载失败");
                    } catch (ArithmeticException e) {
                        e.printStackTrace();
                    } finally {
                        // The streams and the connection are closed on every path, including
                        // cancel and failure.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } else {
                    notifyLoadFailed("下载失败");
                }

            }
        }).start();
    }

    /**
     * Routes request and download failures to onAdFailed; does nothing when no listener is set.
     */
    void notifyLoadFailed(String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    /**
     * Forwards an error message to onAdError when a listener is set.
     */
    void notifyFailed(String msg) {
        if (listener != null) {
            listener.onAdError(msg);
        }
    }

    //发送激励
    public void onReward(String orderId, String rewardCt, String rewardName) {
        // Called by RewardReceiver when a reward broadcast arrives; logs the order and passes all
        // three values unchanged to the listener.
        ZplayDebug.i_s(tag, "[奖励]:doderId=" + orderId + " rewardCt=" + rewardCt + " rewardName=" + rewardName, true);
        if (listener != null) {
            listener.onReward(orderId, rewardCt, rewardName);
        }
    }

    private RewardReceiver rewardReceiver;
    /**
     * These two actions must match the literals checked in RewardReceiver.onReceive, which
     * compares strings rather than these constants.
     */
    private static final String ACTION_REWARD = "com.zplay.android.action.REWARD";
    private static final String ACTION_LISTENER = "com.zplay.android.action.LISTENER";

    /**
     * Stores the listener and registers the reward receiver at once, so broadcasts can arrive
     * before any request. The receiver stays registered on the activity until destroy is called.
     */
    public MediaAD(Activity activity, String adLocationId, String appId, MediaAdListener listener) {
        this.appId = appId;
        this.activity = activity;
        this.adLocationId = adLocationId;
        this.listener = listener;

        ZplayDebug.v_s(tag, "视频Create", true);

        rewardReceiver = new RewardReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REWARD);
        intentFilter.addAction(ACTION_LISTENER);

        // On Android 13 and later the receiver is registered as not exported, so broadcasts sent
        // by other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(rewardReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(rewardReceiver, intentFilter);
        }
    }

    /**
     * True only after the video file finishes downloading and before destroy; a new requestAd
     * resets it to false.
     */
    public boolean isReady() {
        if (destroyed) {
            return false;
        }
        return status == MediaAdStatus.STATUS_DOWNLOADED;
    }

    /**
     * Unregistering a receiver that is not registered throws, so the exception is swallowed and
     * destroy can be called more than once.
     */
    public void destroy() {
        try {
            if (rewardReceiver != null) {
                activity.unregisterReceiver(rewardReceiver);
            }
        } catch (Exception e) {

        }
        destroyed = true;
    }


    /**
     * Called when a filled response arrives, before the video is downloaded.
     */
    public void notifyReady() {
        if (listener != null) {
            listener.onAdReady();
        }
    }


    /**
     * 报告广告展示
     *
     * @param ad
     */
    public void reportShow(AdResponse ad) {
        // Sends an impression report for ad. When ad is null, each field falls back to an empty
        // string or zero and a fixed extra JSON is used, so a report is still sent. Any exception
        // while building or sending it is logged and swallowed.
        AdReport adReport = null;
        try {
            adReport = new AdReport(ad == null ? "" : ad.getResponseId(),
                    ad == null ? "" : ad.getAppId(),
                    ad == null ? "" : ad.getAdDetail().getAdId(),
                    ad == null ? "" : ad.getAdDetail().getCreativeId(),
                    10, 1, 9999, 1,
                    ad == null ? "{\"adPrice\":\"\",\"adChannel\":\"\",\"sspId\":\"\",\"adType\":\"3\",\"adLocationID\":\"\"}" : ad.getReportExtra(),
                    ad == null ? "" : ad.getAdDetail().getLandingUrl(),
                    ad == null ? "" : ad.getAdDetail().getAdSource(),
                    null, null, null, 0L, 0L, 0, 0,
                    ad == null ? 0 : ad.getLoadState());
            AdReportSender.send(activity, adReport);
        } catch (Exception e) {
            ZplayDebug.e_s(tag, "onIntersititialCallShow report error", e, true);
        }
    }

    /**
     * Reports a show for the current adResponse first. It then launches playback only if the ad is
     * not destroyed, the video path is non-empty, status is STATUS_DOWNLOADED and the file still
     * exists; otherwise it logs and returns.
     */
    public void show() {
        currentAd = adResponse;
        reportShow(currentAd);
        if (destroyed) {
            return;
        }
        if (currentAd == null
                || currentAd.getAdDetail().getVideoPath() == null
                || currentAd.getAdDetail().getVideoPath().length() == 0
                || status != MediaAdStatus.STATUS_DOWNLOADED //下载完毕后才展示
                ) {
            ZplayDebug.v_s(tag, "视频还没有加载好", true);
            return;
        }

        String media_key = currentAd.getAdDetail().getVideoPath();
        try {
            File file = new File(media_key);
            // The cached file may have been removed from storage since the download; show then
            // returns without starting the player.
            if (!file.exists()) {
                ZplayDebug.v_s(tag, "视频文件丢失了", true);
                return;
            }
        } catch (Exception e) {
            // An exception while checking the file is printed, and playback is still started.
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(activity, YumiFullScreenActivity.class);

        Bundle bundle = new Bundle();
        // The player activity receives the whole response as a Serializable extra together with
        // the request time.
        bundle.putSerializable("adResponse", currentAd);
        bundle.putLong("last_request_time", requestTime);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
