/*
 * Downloads APKs one at a time on a single-thread executor, each named by a download record id in
 * the start intent. On the worker thread, download fetches the record's URL into a temporary file,
 * checks its MD5, moves it into place, updates the record and sends the downsucc trackers. The
 * result is posted to the main thread, which asks the system to install the file and stops the
 * service once no started download remains. The running counter is changed only on the main
 * thread, where onStartCommand also runs.
 */
package com.altavel.adsdk;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.MD5;
import com.altavel.adsdk.utils.Record;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the APK of a download record. Started with action "b" and the record's id, it fetches
 * the record's url into DL_PATH, checks the file against the record's md5, stores the file's path
 * and today's date in the record, fires the record's downsucc trackers and asks to install it.
 */
public class DownloadService extends Service {
	/** Where the SDK keeps its downloads: APKs and cached videos. */
	public static String DL_PATH = Environment.getExternalStorageDirectory().getPath() + "/adsdk/download/";

	/**
	 * Has no methods; binding only hands clients this object.
	 */
	public class DownloadBinder extends Binder {
	}

	/**
	 * A single thread, so downloads run strictly in the order they were started.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Downloads started and not yet finished: raised in onStartCommand, lowered in the posted
	 * result.
	 */
	private int running;

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}

	@Override
	public void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && "b".equals(intent.getStringExtra("action"))) {
			final long id = intent.getLongExtra("id", -1);
			running++;
			executor.execute(new Runnable() {
				@Override
				public void run() {
					final File apk = download(id);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (apk != null) {
								install(apk);
							}
							if (--running == 0) {
								// Passes this download's startId, so the service stops only if no
								// newer start request has come in since.
								stopSelf(startId);
							}
						}
					});
				}
			});
		}
		// The system does not recreate the service with this intent after killing it, so a
		// download in flight is not resumed.
		return START_NOT_STICKY;
	}

	/** Returns the checked APK, or null when the record is missing, the download fails or the MD5 differs. */
	File download(long id) {
		Record record = DatabaseUtils.getRecordById(this, id);
		if (record == null || TextUtils.isEmpty(record.getUrl())) {
			return null;
		}
		File dir = new File(DL_PATH);
		// The file name is the MD5 of the URL, so the same URL always maps to the same file name.
		File apk = new File(dir, MD5.getMD5(record.getUrl()) + ".apk");
		// Bytes go to a .tmp file first, so the .apk name only appears once the file is complete
		// and checked.
		File tmp = new File(dir, apk.getName() + ".tmp");
		try {
			dir.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(record.getUrl()).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			String md5 = MD5.getMD5(Utils.readStream(new FileInputStream(tmp)));
			// An empty or missing expected MD5 skips the check; otherwise case is ignored, so
			// upper- and lower-case hex compare equal.
			if (!TextUtils.isEmpty(record.getApkmd5()) && !record.getApkmd5().equalsIgnoreCase(md5)) {
				SDKLog.e("DownloadService", "md5 mismatch " + record.getUrl());
				tmp.delete();
				return null;
			}
			// If the rename fails the download counts as failed and nothing is installed.
			if (!tmp.renameTo(apk)) {
				return null;
			}
		} catch (Exception e) {
			SDKLog.e("DownloadService", record.getUrl() + " " + e);
			tmp.delete();
			return null;
		}
		// The record is updated only after a checked file is in place.
		record.setFilePath(apk.getPath());
		record.setDayofyear(DeviceInfo.getToday());
		DatabaseUtils.updateRecord(this, record, id);
		// downsucc is stored as one string and split into URLs by Utils.string2List; each is
		// queued with no listener.
		for (String url : Utils.string2List(record.getDownsucc())) {
			HttpUtil.AddTaskToQueueHead(url, 260, new ClickParser(), null);
		}
		return apk;
	}

	void install(File apk) {
		try {
			// The authority is the app's package name plus ".adsdk.fileprovider" and must match a
			// FileProvider declared by the app; otherwise getUriForFile throws and the error is
			// only logged.
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".adsdk.fileprovider", apk);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK is required to start an activity from a service; the read grant lets the
			// installer open the content URI.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (Exception e) {
			SDKLog.e("DownloadService", "install " + e);
		}
	}
}
