/*
 * Fetches one URL into a file on a new thread and posts the outcome, with a task id from a
 * process-wide counter, to the listener on the main thread. fetch skips the network when a
 * non-empty file is already at the path. Otherwise it streams an HTTP 200 body into a .part
 * sibling and renames that onto the target, so an interrupted download is not left at the final
 * path.
 */
package com.zenrimex.android.sdk.ads.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads one URL to a file on its own thread; the listener hears the end on the main thread. */
public class FileDownloader {

	public interface Listener {
		void onDownloadFinished(boolean success, int taskId, String filePath);
	}

	/**
	 * The counter is shared by all instances; incrementAndGet hands out ids 1, 2, 3 in call order,
	 * and no two threads get the same id.
	 */
	private static final AtomicInteger TASKS = new AtomicInteger();
	private final Listener listener;

	public FileDownloader(Listener listener) {
		this.listener = listener;
	}

	/** Starts the download and returns its task id; a file already there counts as done. */
	public int download(final String url, final String filePath) {
		final int taskId = TASKS.incrementAndGet();
		// The handler is bound to the main looper, so the listener runs on the main thread
		// whichever thread called download.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean success = fetch(url, new File(filePath));
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onDownloadFinished(success, taskId, filePath);
						}
					}
				});
			}
		}).start();
		return taskId;
	}

	static boolean fetch(String url, File file) {
		// Any non-empty file counts as complete; its contents are not checked.
		if (file.isFile() && file.length() > 0) {
			return true;
		}
		File part = new File(file.getPath() + ".part");
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
				return false;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
			// The result of the rename is the result of the download; renameTo reports failure as
			// false rather than by throwing.
			return part.renameTo(file);
		} catch (Exception e) {
			ZplayDebug.e("FileDownloader", "download failed: " + url, e, true);
			// Any exception, including a connection dropped mid-stream, removes the partial file.
			part.delete();
			return false;
		}
	}
}
