/*
 * A WebViewClient shared by an ad's web views, which treats any page start other than about:blank
 * as a click on the current AdEntity. For every such click it queues the ad's click tracking URLs.
 * An http or https URL whose path ends in .apk stores a download record and starts and binds
 * DownloadService, while any other http or https URL opens AdActivity. setAdEntity must be called
 * before a navigation, and finished pages are forwarded to callback.
 */
package com.altavel.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.Record;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.util.ArrayList;

public class AdWebClient extends WebViewClient {
    /**
     * Holds the binder while the service is connected and null after it disconnects.
     */
    DownloadService.DownloadBinder mDownloadBinder;
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName paramComponentName,
                IBinder paramIBinder) {
            mDownloadBinder = (DownloadService.DownloadBinder) paramIBinder;
        }

        public void onServiceDisconnected(ComponentName paramComponentName) {
            mDownloadBinder = null;
        }
    };
    /**
     * Makes sure bindService is called only once per client.
     */
    private boolean mBound;
    private AdEntity adEntity;
    private Context context;
    public WZAdWebViewCallback callback;

    public AdWebClient(Context from) {
        context = from;
    }

    /**
     * Copies the ad's download fields into a Record, joining list fields with Utils.list2String,
     * and returns the id from DatabaseUtils, which is passed on to the service.
     */
    public long insertDownloadRecord(Context context, AdEntity adcontent) {
        Record record = new Record();
        record.setUrl(adcontent.lpg);
        record.setPkgName(adcontent.pkg);
        record.setCname(Utils.list2String(adcontent.cname));
        record.setIaction(adcontent.iaction);
        record.setDownsucc(Utils.list2String(adcontent.downsucc));
        record.setInstallsucc(Utils.list2String(adcontent.installsucc));
        record.setAppactive(Utils.list2String(adcontent.appactive));
        record.setApkmd5(adcontent.md5);
        record.setSin(adcontent.sin);
        record.setRpt(adcontent.rpt);
        record.setAppname(adcontent.appname);
        record.setAppicon(adcontent.appicon);

        return DatabaseUtils.insertRecord(context, record);
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null)
            callback.onWebViewLoadFinish(view);
    }

    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        SDKLog.e("AdWebClient onPageStarted", " " + url);
        // about:blank is ignored; every other URL counts as a click.
        if (!url.equals("about:blank")) {
            if (callback != null) {
                callback.onPageStarted();
            }
            try {
                // Click tracking goes out before the scheme check, so schemes other than http and
                // https are tracked but otherwise ignored; a null adEntity or scheme is caught
                // here.
                sendTrack(adEntity.click);
                Uri uri = Uri.parse(url);
                SDKLog.e("AdWebClient onPageStarted " + uri.getPath(),
                        uri.getScheme() + " " + url);
                String sScheme = uri.getScheme().toLowerCase();

                if (sScheme.equals("http") || sScheme.equals("https")) {
                    // The check ignores case, so a path ending in "/App.APK" takes the download
                    // branch.
                    if (uri.getPath().toLowerCase().endsWith(".apk")) {
                        long id = insertDownloadRecord(context, adEntity);
                        Intent it = new Intent(
                                context.getApplicationContext(),
                                DownloadService.class);
                        it.putExtra("action", "b");
                        it.putExtra("id", id);
                        context.getApplicationContext().startService(it);
                        if (!mBound) {
                            mBound = context.getApplicationContext().bindService(it,
                                    mConnection, Context.BIND_AUTO_CREATE);
                        }
                        Utils.showToast(context, "正在下载中...请稍候!");
                    } else {
                        Intent intent = new Intent(context, AdActivity.class);
                        intent.putExtra("st", adEntity.st);
                        intent.putExtra("url", url);
                        // kt is attached only when it is non-empty.
                        if (adEntity.kt.size() > 0) {
                            intent.putExtra("kt", adEntity.kt);
                        }
                        context.startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPageStarted(view, url, bitmap);
            return;
        } else {
            return;
        }
    }

    /**
     * Returning false lets the WebView load every URL itself, which is what triggers the click
     * handling in onPageStarted.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Each click URL is queued at the head of the HTTP queue with task id 257 and no listener.
     */
    public void sendTrack(ArrayList<String> clks) {
        try {
            for (String url : clks) {
                HttpUtil.AddTaskToQueueHead(url, 257,
                        new ClickParser(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }


    public void setContext(Context context) {
        this.context = context;
    }
}
