/*
 * Downloads a URL into DownloadService.DL_PATH under the given filename, streaming into
 * filename.tmp and renaming that to the final name in the finally block. The static IS_DOWN flag
 * is lowered on entry and later reassigned from the rename outcome. An existing final file
 * short-circuits with true.
 */
package com.altavel.adsdk.utils;

import com.altavel.adsdk.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadUtil {
	/**
	 * Static flag read and written by every downloadAd call; downloadAd sets it false on entry.
	 */
	public static boolean IS_DOWN = true;

	public static boolean downloadAd(final String filename, final String url) {
			InputStream is = null;
			FileOutputStream fos = null;
			boolean downloaded = false;
		try {
			IS_DOWN = false;
			// Because this return is inside try, the finally block still runs, but it leaves
			// IS_DOWN raised while the final file exists.
			if (new File(DownloadService.DL_PATH + filename).exists()) {
				IS_DOWN = true;
				return true;
			}
			URL addr = new URL(url);
			URLConnection connn = addr.openConnection();
			connn.connect();
			is = connn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			if (!new File(DownloadService.DL_PATH).exists()) {
				new File(DownloadService.DL_PATH).mkdirs();
			}
			// Bytes go to a .tmp sibling in 1024-byte chunks, so the final name only appears once
			// the rename in finally succeeds.
			fos = new FileOutputStream(DownloadService.DL_PATH + filename + ".tmp");
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
			}
			// downloaded becomes true only when the copy loop reaches end of stream; any exception
			// leaves it false and is just printed.
			downloaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// move a completely downloaded temporary file to its final name
			File apkFile = new File(DownloadService.DL_PATH + filename + ".tmp");
			if (downloaded && apkFile.exists()) {
				IS_DOWN = apkFile.renameTo(new File(DownloadService.DL_PATH
						+ filename));
			} else if (!new File(DownloadService.DL_PATH + filename).exists()) {
				IS_DOWN = false;
			}
		}
			IS_DOWN = downloaded && IS_DOWN;
		return downloaded;
	}
}
