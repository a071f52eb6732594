/*
 * Builds the system download manager's request for an APK: shown in the notification while it
 * runs and after it completes, saved under the app's external Downloads directory.
 */
package mobi.oneway.sdk.utils;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import mobi.oneway.sdk.env.AppContext;

public class DownloadRequestFactory {

    public static DownloadManager.Request create(String url, String title, String description, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(AppContext.getContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
        return request;
    }
}
