/*
 * Opens a URL in whatever app views it, normally the browser.
 */
package mobi.oneway.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BrowserLauncher {

    public static void launch(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
