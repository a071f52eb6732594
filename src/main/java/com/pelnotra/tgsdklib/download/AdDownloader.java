/*
 * Downloads the video of the creative at creativeIndex (its linear part's mediaFile) into the app's
 * cache, reporting progress in percent, and on success writes the file's path at the same index
 * of the comma-separated TGADConfig.currentADPath and moves creativeIndex on to the next creative.
 * A file already downloaded from the same address is reused. Failures carry the codes
 * TGADDownloadListener lists.
 */
package com.pelnotra.tgsdklib.download;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnotra.tgsdklib.TGADConfig;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDownloader {
    /**
     * Index of the next creative to download; TGADSDK sets it back to 0 before each new request.
     */
    public static int creativeIndex = 0;

    /**
     * The application context is kept rather than the activity, so the background task does not
     * hold on to the screen that started it.
     */
    private final Context context;
    private final TGADDownloadListener listener;

    public AdDownloader(final Activity activity, final TGADDownloadListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
    }

    public void startDownload() {
        // Captured now, so the path lands in this creative's slot and the counter advances from
        // it, even if creativeIndex is reset while the download runs.
        final int index = creativeIndex;
        JSONArray creatives = TGADConfig.sharedInstance().creatives;
        JSONObject creative = creatives == null ? null : creatives.optJSONObject(index);
        JSONObject linear = creative == null ? null : creative.optJSONObject("linear");
        final String mediaUrl = linear == null ? "" : linear.optString("mediaFile");
        // A missing creative list, creative, linear part or mediaFile ends here with code 3,
        // before willDownload, so the listener sees a failure without a start.
        if (TextUtils.isEmpty(mediaUrl)) {
            listener.onDownloadFailure(3);
            return;
        }
        final File dir = new File(context.getCacheDir(), "tgad");
        // The name is the URL's hash in hex, so one address always maps to one file; a hash of -1,
        // for example, gives ffffffff.mp4.
        final File file = new File(dir, Integer.toHexString(mediaUrl.hashCode()) + ".mp4");
        listener.willDownload();
        new AsyncTask<Void, Double, Integer>() {
            @Override
            protected Integer doInBackground(final Void... params) {
                if (file.exists()) {
                    return 0;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(mediaUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return 2;
                    }
                    // Bytes go to a .part file that is renamed only after the whole body is read,
                    // so the final name that the reuse check looks for only ever holds a complete
                    // download.
                    File part = new File(dir, file.getName() + ".part");
                    OutputStream out;
                    try {
                        dir.mkdirs();
                        out = new FileOutputStream(part);
                    } catch (IOException e) {
                        return 1;
                    }
                    // getContentLength gives -1 when the server sends no length; total is then not
                    // positive and no progress is published.
                    long total = conn.getContentLength();
                    long done = 0;
                    int shown = -1;
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Reported at each whole percent that is reached.
                            if (total > 0 && (int) (done * 100 / total) != shown) {
                                // Example: with total 100000, the first 8192-byte read reaches 8
                                // percent and publishes 8.192; later reads publish again only when
                                // the whole percent changes.
                                shown = (int) (done * 100 / total);
                                publishProgress(done * 100.0 / total);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    return part.renameTo(file) ? 0 : 1;
                } catch (IOException e) {
                    // Connection and read failures, including a broken transfer, become code 2.
                    TGADUtil.warning(mediaUrl + ": " + e.getLocalizedMessage());
                    return 2;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(final Double... percent) {
                listener.onDownloading(percent[0]);
            }

            @Override
            protected void onPostExecute(final Integer errCode) {
                if (errCode != 0) {
                    listener.onDownloadFailure(errCode);
                    return;
                }
                // The path is stored and the index moved before onDownloadSuccess, so the listener
                // already sees the updated currentADPath and creativeIndex.
                putPath(index, file.getAbsolutePath());
                creativeIndex = index + 1;
                listener.onDownloadSuccess();
            }
        }.execute();
    }

    /**
     * Index 0 starts the list of a new reply; a later index keeps the paths before it.
     */
    private static void putPath(final int index, final String path) {
        TGADConfig config = TGADConfig.sharedInstance();
        String[] old = index == 0 || TextUtils.isEmpty(config.currentADPath)
                ? new String[0] : config.currentADPath.split(",");
        // Example: currentADPath "a,b" with index 3 gives old [a, b], copied to length 4 as [a, b,
        // null, null]; the loop turns the nulls into "" and the result is "a,b,,path". Index 0
        // gives just "path".
        String[] paths = Arrays.copyOf(old, Math.max(old.length, index + 1));
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null) {
                paths[i] = "";
            }
        }
        paths[index] = path;
        config.currentADPath = TextUtils.join(",", paths);
    }
}
