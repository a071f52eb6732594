/*
 * Bridge entry points for leaving the ad: showing a URL in a popup dialog, starting an installed
 * app, trying URI schemes, and downloading an APK. Most calls need a host activity from
 * getStartingActivity and report false or fall back without one. Downloads are queued in the
 * system DownloadManager, and each id is recorded in downloadInfoMap. A completion receiver,
 * registered on the first successful enqueue, reads that entry, reports finish or error events and
 * opens the installer. If enqueueing fails, the URL is opened in a browser instead.
 */
package mobi.oneway.sdk.port;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.oneway.sdk.constants.DownloadEvent;
import mobi.oneway.sdk.event.EventModule;
import mobi.oneway.sdk.util.DeviceInfo;
import mobi.oneway.sdk.utils.DownloadRequestFactory;
import mobi.oneway.sdk.utils.BrowserLauncher;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.utils.UiThread;
import mobi.oneway.sdk.data.Messages;
import mobi.oneway.sdk.env.AppContext;
import mobi.oneway.sdk.web.EventReporter;
import mobi.oneway.sdk.bridge.Callback;
import mobi.oneway.sdk.bridge.ApiMethod;
import mobi.oneway.sdk.views.GooglePlayDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动类
 */
public class Intent {

    /**
     * Set after the first successful enqueue so the completion receiver is registered on the
     * application context only once.
     */
    private static boolean isReceiverRegistered = false;
    /**
     * Store package name passed to every popup dialog. launch or the setter overwrites it, and it
     * starts empty.
     */
    static String appStorePackageName = "";
    /**
     * Keyed by DownloadManager id, each value holds sessionId, campaignId and url. An entry is
     * added after enqueue and removed when that id's completion broadcast arrives, so
     * isDownloading only sees downloads still pending.
     */
    private static final HashMap<Long, HashMap<String, String>> downloadInfoMap = new HashMap<>();
    /**
     * Button flag read by the popup runnable when it runs, not when it is posted. launchView sets
     * it true and launchWebView sets it false.
     */
    static boolean isShowGooglePlayButton = false;

    /**
     * 通过浏览器下载apk
     */
    private static boolean downloadWithBrowser(final String apkUrl) {
        Logger.info("try download apk with browser.");
        // Returns false only when there is no host activity. True means the browser was asked to
        // open the URL, not that anything was downloaded.
        Activity actStartFrom = getStartingActivity();
        if (actStartFrom == null) {
            Logger.warn("error on startDownload: activity is null.");
            return false;
        }
        BrowserLauncher.launch(actStartFrom, apkUrl);
        return true;
    }

    /**
     * 通过下载管理类下载apk
     */
    private static boolean downloadWithDM(DownloadManager.Request request, String url, String sessionId, String campaignId) {
        // Returns false only if getting the service or enqueueing throws, which lets startDownload
        // fall back to the browser.
        long downloadId;
        try {
            DownloadManager dm = (DownloadManager) DeviceInfo.getSystemService(Context.DOWNLOAD_SERVICE);
            //之所以取出Id记录是为了监听那个任务下载完成
            downloadId = dm.enqueue(request);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        // 下载任务已入队，之后的异常不再视为失败
        try {
            Toast.makeText(AppContext.getContext(), Messages.DOWNLOAD_STARTED, Toast.LENGTH_SHORT).show();
            HashMap<String, String> map = new HashMap<>();
            map.put("sessionId", sessionId);
            map.put("campaignId", campaignId);
            map.put("url", url);
            // onDownloadComplete uses this entry to recover the session and campaign ids, and
            // isDownloading checks its url to reject duplicate downloads.
            downloadInfoMap.put(downloadId, map);
            EventReporter.getInstance().report(EventModule.BUFFER, DownloadEvent.DOWNLOAD_APK_START, sessionId, campaignId);

            //注册下载完成广播的监听，当文件下载完成会自动触发该广播，会调用到Receiver的onReceive函数
            if (!isReceiverRegistered) {
                AppContext.getContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                isReceiverRegistered = true;
            }

            // A missing activity only skips opening the downloads screen, because the download is
            // already queued.
            Activity actStartFrom = getStartingActivity();
            if (actStartFrom == null) {
                Logger.debug("downloadWithDownloadManager: activity is null.");
                return true;
            }

            //跳转到下载管理器的下载队列
            actStartFrom.startActivity(new android.content.Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));

            return true;

        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    public static String getAppStorePackageName() {
        return appStorePackageName;
    }

    /**
     * Prefers the activity from Unit.getActAdShow over the app context's activity and returns null
     * when neither is set. Callers treat null as "cannot start an activity".
     */
    static Activity getStartingActivity() {
        if(Unit.getActAdShow() != null){
            return Unit.getActAdShow();
        }

        if (AppContext.getActivity() != null) {
            return AppContext.getActivity();
        }
        return null;
    }

    /**
     * 判断是否此apk已经在下载了
     */
    private static boolean isDownloading(String apkUrl) {
        // Linear scan by exact string equality. apkUrl must be non-null, and startDownload rejects
        // empty URLs before calling this.
        for (Map.Entry<Long, HashMap<String, String>> entry : downloadInfoMap.entrySet()) {
            String url = entry.getValue().get("url");
            if (apkUrl.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both uri and appStoreId are required, and a missing key reports false. appStorePackageName
     * is overwritten before launchView so the popup receives the new value.
     */
    @ApiMethod
    public static void launch(JSONObject data, Callback callback) {
        try {
            String uri = data.getString("uri");
            appStorePackageName = data.getString("appStoreId");
            launchView(uri, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.call(false);
            }
        }
    }

    /**
     * Starts another installed app through the activity answering ACTION_MAIN in its package. It
     * reports false for an empty name, an unknown package, no matching activity or no host
     * activity. callback must be non-null.
     */
    @ApiMethod
    public static void launchApp(final String packageName, final String action, final String category, final Callback callback) {
        if (packageName == null || packageName.length() < 1) {
            callback.call(false);
            return;
        }
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageManager.getLaunchIntentForPackage(packageName);
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            android.content.Intent resolveIntent = new android.content.Intent(android.content.Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
            // When several activities match, the first one returned is used, and the ComponentName
            // pins the intent to it.
            ResolveInfo resolved = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
            if (resolved != null) {
                String packageNameLauncher = resolved.activityInfo.packageName;
                String className = resolved.activityInfo.name;
                android.content.Intent mIntent = new android.content.Intent(android.content.Intent.ACTION_MAIN);
                ComponentName comp = new ComponentName(packageNameLauncher, className);
                mIntent.setComponent(comp);
                // action and category replace or extend the intent only when longer than one
                // character, so null, empty or one-character values leave it unchanged.
                if (action != null && action.length() > 1) {
                    mIntent.setAction(action);
                }
                if (category != null && category.length() > 1) {
                    mIntent.addCategory(category);
                }
                Activity actStartFrom = getStartingActivity();
                if (actStartFrom == null) {
                    callback.call(false);
                } else {
                    actStartFrom.startActivity(mIntent);
                    callback.call(true);
                }
            } else {
                callback.call(false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            callback.call(false);
        }
    }

    /**
     * A missing packageName becomes "", which launchApp rejects with false. action and category
     * default to null and are then skipped.
     */
    @ApiMethod
    public static void launchAppByData(JSONObject data, Callback callback) {
        launchApp(data.optString("packageName"), data.optString("action", null), data.optString("category", null), callback);
    }

    /**
     * Reads download options with defaults. Title and file name default to Game_ followed by the
     * current millis, for example Game_<millis>.apk, and caseName fills the confirmation text.
     * When the dialog is shown, callback fires only if the user taps yes, and tapping no or
     * dismissing never calls it.
     */
    @ApiMethod
    public static void launchDownloader(JSONObject data, final Callback callback) {
        final String sessionId = data.optString("sessionId", "");
        final String campaignId = data.optString("campaignId", "");
        String caseName = data.optString("caseName", "此应用");
        final String apkUrl = data.optString("apkUrl", "");
        final String downloadTitle = data.optString("downloadTitle", "Game_" + System.currentTimeMillis());
        final String downloadDesc = data.optString("downloadDesc", "");
        final String apkFileName = data.optString("apkFileName", "Game_" + System.currentTimeMillis() + ".apk");
        boolean isNeedConfirm = data.optBoolean("isNeedConfirm", true);
        Activity actStartFrom = getStartingActivity();
        // With no host activity, the dialog is skipped even when isNeedConfirm is true, and the
        // download starts without asking.
        if (isNeedConfirm && actStartFrom != null) {
            try {
                new AlertDialog.Builder(actStartFrom)
                        .setTitle("确认")
                        .setMessage("确定下载 " + caseName + "?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.call(startDownload(apkUrl, downloadTitle, downloadDesc, apkFileName, sessionId, campaignId));
                            }
                        })
                        .setNegativeButton("否", null)
                        .show();
            } catch (Throwable e) {
                Logger.error("error on launchDownloader", new Exception(e));
                callback.call(false);
            }
        } else {
            callback.call(startDownload(apkUrl, downloadTitle, downloadDesc, apkFileName, sessionId, campaignId));
        }
    }

    /**
     * Tries the schemes in order and stops at the first that starts an activity. A non-string
     * element throws ClassCastException, which is caught and reported as false.
     */
    @ApiMethod
    public static void launchSchemes(JSONArray uri, Callback callback) {
        try {
            for (int i = 0; i < uri.length(); i++) {
                String scheme = (String) uri.opt(i);
                if (tryOpenScheme(scheme)) {
                    callback.call(true);
                    return;
                }
            }
            callback.call(false);
        } catch (Exception e) {
            callback.call(false);
        }
    }

    /**
     * Posts the popup with the button flag true. true only means the dialog was posted to the UI
     * thread, not that it was shown.
     */
    @ApiMethod
    public static void launchView(String webUrl, Callback callback) {
        android.content.Intent intent = new android.content.Intent();
        try {
            isShowGooglePlayButton = true;
            showPopupWebview(webUrl, intent);
            if (callback != null) {
                callback.call(true);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.call(false);
            }
        }
    }

    /**
     * Same as launchView but with the button flag false. callback must be non-null here.
     */
    @ApiMethod
    public static void launchWebView(String url, Callback callback) {
        android.content.Intent intent = new android.content.Intent();
        try {
            isShowGooglePlayButton = false;
            showPopupWebview(url, intent);
            callback.call(true);
        } catch (Exception e) {
            callback.call(false);
        }
    }

    /**
     * Handles the download-complete broadcast, acting only on ids found in downloadInfoMap.
     */
    static void onDownloadComplete(Context context, android.content.Intent intent) {
        Logger.info("on action_download_complete.");

        //这个downloadId是下载内容的唯一标识
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        //根据下载内容id处理事务
        final HashMap<String, String> map = downloadInfoMap.remove(downloadId);
        // The entry was removed above before checking status, so a failed download no longer
        // blocks a retry of the same URL.
        if (map != null) {
            final String sessionId = map.get("sessionId");
            final String campaignId = map.get("campaignId");
            DownloadManager dm = (DownloadManager) DeviceInfo.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = dm.query(query);
            try {
                // Statuses other than successful or failed produce no event.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        EventReporter.getInstance().report(EventModule.BUFFER, DownloadEvent.DOWNLOAD_APK_FINISH, sessionId, campaignId);
                        Logger.info("DOWNLOAD_APK_FINISH");
                        String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        promptInstall(dm.getUriForDownloadedFile(downloadId));
                    } else if (DownloadManager.STATUS_FAILED == status) {
                        Logger.warn("DOWNLOAD_APK_FAIL");
                        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        // The DownloadManager COLUMN_REASON code is forwarded unchanged with the
                        // error event.
                        EventReporter.getInstance().report(EventModule.BUFFER, DownloadEvent.DOWNLOAD_APK_ERROR, sessionId, campaignId, reason);
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * 数据下载完成，并安装游戏
     */
    private static void promptInstall(final Uri uri) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task, and READ_URI_PERMISSION lets it read the
        // content URI. With no host activity, nothing is shown.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity actStartFrom = getStartingActivity();
        Logger.info("prompt Install StartingActivity: " + actStartFrom);
        if (actStartFrom != null) {
            actStartFrom.startActivity(intent);
        }
    }

    public static void setAppStorePackageName(String appStorePackageName) {
        Intent.appStorePackageName = appStorePackageName;
    }

    /**
     * Adds each array string as a category. null or empty counts as success, and a parse error
     * returns false with earlier categories already added.
     */
    private static boolean setCategories(android.content.Intent intent, JSONArray categories) {
        if (categories == null || categories.length() == 0) {
            return true;
        }
        try {
            for (int i = 0; i < categories.length(); i++) {
                intent.addCategory(categories.getString(i));
            }
            return true;
        } catch (Exception e) {
            Logger.error("Couldn't parse categories for intent", e);
            return false;
        }
    }

    /**
     * Maps a JSON value to a typed extra. org.json yields Integer, Long or Double for numbers, so
     * a Long, a null or a nested value returns false.
     */
    private static boolean setExtra(android.content.Intent intent, String key, Object val) {
        if (val instanceof String) {
            intent.putExtra(key, (String) val);
        } else if (val instanceof Integer) {
            intent.putExtra(key, ((Integer) val).intValue());
        } else if (val instanceof Double) {
            intent.putExtra(key, ((Double) val).doubleValue());
        } else if (val instanceof Boolean) {
            intent.putExtra(key, ((Boolean) val).booleanValue());
        } else {
            Logger.warn("Unable to parse launch intent extra " + key);
            return false;
        }
        return true;
    }

    /**
     * Each element must be an object with key and value. It stops at the first value setExtra
     * rejects, leaving earlier extras on the intent.
     */
    private static boolean setExtras(android.content.Intent intent, JSONArray extras) {
        if (extras == null) {
            return true;
        }
        try {
            for (int i = 0; i < extras.length(); i++) {
                JSONObject obj = extras.getJSONObject(i);
                String key = obj.getString("key");
                Object val = obj.get("value");
                if (!setExtra(intent, key, val)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error("Couldn't parse extras", e);
            return false;
        }
    }

    /**
     * The activity, button flag and store package name are read when the runnable runs, so a later
     * launch call made before then changes what this dialog gets. Exceptions while building the
     * dialog are thrown on the UI thread, outside the caller's try block.
     */
    private static void showPopupWebview(final String url, final android.content.Intent intent) {
        Log.e("http", url);
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                GooglePlayDialog playDialog = new GooglePlayDialog(getStartingActivity(), url, isShowGooglePlayButton, appStorePackageName, intent);
                playDialog.show();
            }
        });
    }

    /**
     * Returns true when the DownloadManager queued the file, when the browser was asked to open
     * the URL, or when the URL is already pending. In that last case a toast replaces a second
     * enqueue, so a repeated tap on the same apkUrl just shows the message. It returns false for
     * an empty URL, when the request factory throws, or when both routes fail.
     */
    public static boolean startDownload(String apkUrl, String downloadTitle, String downloadDesc, String apkFileName, String sessionId, String campaignId) {
        Logger.info("startDownload: url=" + apkUrl);
        if (TextUtils.isEmpty(apkUrl)) {
            return false;
        }
        try {
            if (isDownloading(apkUrl)) {
                Toast.makeText(AppContext.getContext(), Messages.ALREADY_DOWNLOADING, Toast.LENGTH_SHORT).show();
                return true;
            }

            //创建下载请求
            DownloadManager.Request request = DownloadRequestFactory.create(apkUrl, downloadTitle, downloadDesc, apkFileName);
            //调用下载管理器
            if (!downloadWithDM(request, apkUrl, sessionId, campaignId) && !downloadWithBrowser(apkUrl)) {
                // Reached only when enqueueing failed and the browser fallback had no activity,
                // since the browser is tried only after the DownloadManager path returns false.
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * false when there is no host activity or when starting throws, for example
     * ActivityNotFoundException when nothing handles the scheme.
     */
    private static boolean tryOpenScheme(String scheme) {
        try {
            android.content.Intent start = BrowserLauncher.viewIntent(scheme);
            Activity actStartFrom = getStartingActivity();
            if (actStartFrom != null) {
                actStartFrom.startActivity(start);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 监听下载情况
     */
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Catches every Throwable from completion handling so it is logged instead of escaping
            // onReceive.
            try {
                Intent.onDownloadComplete(context, intent);
            } catch (Throwable e) {
                Logger.error("exception on download receiver.", new Exception(e));
            }
        }
    };
}
