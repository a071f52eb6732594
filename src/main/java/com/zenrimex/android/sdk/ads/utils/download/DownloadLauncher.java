/*
 * Starts the download of the app an ad offers. startDownload picks the resource URL, falling back
 * to the landing URL, records a DownloadEntity at status 0 through DownloadDao, and hands the URL
 * and a hash-named path to FileDownloader. When the download succeeds, the listener sets the row
 * to status 1 and, if install is true, opens the system installer through a FileProvider URI. The
 * first call also registers one shared package-added receiver, which passes each newly installed
 * package name to ReportRequest.startOpenPkg.
 */
package com.zenrimex.android.sdk.ads.utils.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.DownloadEntity;
import com.zenrimex.android.sdk.ads.self.module.report.ReportRequest;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.common.ListUtils;
import com.zenrimex.android.sdk.ads.utils.crypto.HashUtil;
import com.zenrimex.android.sdk.ads.utils.database.DownloadDao;
import com.zenrimex.android.sdk.ads.utils.storage.StorageUtil;

import java.io.File;

/**
 * Downloads the app an ad offers: a row in the download table (so the install can be reported),
 * the APK under the SDK's folder, then the system installer. Once an app is installed,
 * ReportRequest.startOpenPkg reports it.
 */
public final class DownloadLauncher {
	/**
	 * Null until watchInstalls registers the one shared receiver; once set, later calls return
	 * early.
	 */
	private static BroadcastReceiver installReceiver;

	private DownloadLauncher() {
	}

	/** Listens, from the first download on, for installed packages. */
	static synchronized void watchInstalls(Context context) {
		// Because the method is synchronized, two downloads started at the same moment cannot both
		// see null here and register two receivers.
		if (installReceiver != null) {
			return;
		}
		installReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Uri data = intent.getData();
				if (data != null) {
					// For a package: URI the scheme-specific part is the package name, so
					// package:com.example.game yields com.example.game as the pkg extra.
					ReportRequest.startOpenPkg(context, new Intent().putExtra("pkg", data.getSchemeSpecificPart()));
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		// The flags overload exists only from API 33, so older devices use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(installReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(installReceiver, filter);
		}
	}

	/** install: false only downloads, true also opens the installer when the file is there. */
	public static void startDownload(Activity activity, AdDetail detail, final boolean install) {
		// If both the resource URL and the landing URL are empty, nothing is recorded or
		// downloaded.
		String url = ListUtils.isNotEmpty(detail.getResUrl()) ? detail.getResUrl() : detail.getLandingUrl();
		if (!ListUtils.isNotEmpty(url)) {
			return;
		}
		final Context context = activity.getApplicationContext();
		// The file is named by the URL's hash, so the same URL always maps to the same path, and
		// FileDownloader treats a non-empty file already there as done.
		String path = StorageUtil.getRootPath() + "/.zplay/zplayAD/download/" + HashUtil.hash(url) + ".apk";
		final DownloadEntity entity = new DownloadEntity();
		entity.setAppKey(detail.getSlotId());
		entity.setUuid(detail.getCreativeId());
		entity.setOrderId("");
		entity.setDownloadId(HashUtil.hash(url));
		entity.setAdId(detail.getAdId());
		entity.setRequestId(detail.getTrackingId());
		entity.setRequestBackData(detail.getExtInfo());
		entity.setResUrl(url);
		entity.setPath(path);
		// Status 0 marks a started download; only a successful finish moves it to 1.
		entity.setStatus(0);
		entity.setChangeUrl("");
		entity.setAdActivateTrackerUrl(detail.getActivatedUrls());
		entity.setDownloadedTrackerUrl(detail.getDownloadedUrls());
		entity.setAdMode(0);
		entity.setPackageName(detail.getPackageName());
		// The receiver is registered before the download starts, so an install that follows it is
		// seen.
		watchInstalls(context);
		final DownloadDao dao = DownloadDao.getInstance(context);
		// The id from insert is kept on the entity so the later update targets the same row.
		entity.setId((int) dao.insert(entity));
		new FileDownloader(new FileDownloader.Listener() {
			@Override
			public void onDownloadFinished(boolean success, int taskId, String filePath) {
				ZplayDebug.v("DownloadLauncher", "download " + (success ? "done: " : "failed: ") + filePath, true);
				// A failed download leaves the row at status 0 and opens no installer.
				if (success) {
					entity.setStatus(1);
					dao.update(entity);
					if (install) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							// A file: URI may not leave the app from Android 7 on; the manifest's provider shares it.
							intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".adsdk.fileprovider",
									new File(filePath)), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(intent);
						} catch (Exception e) {
							// This is reached when no activity handles the intent or the provider
							// cannot map the path; the error is only logged.
							ZplayDebug.e("DownloadLauncher", "no installer", e, true);
						}
					}
				}
			}
		}).download(url, path);
	}
}
