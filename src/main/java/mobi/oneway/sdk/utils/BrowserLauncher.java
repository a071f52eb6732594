/*
 * Opens a URL in whatever app views it, normally the browser. An intent: URL is read as the
 * intent it names, limited to browsable activities with no component or selector.
 */
package mobi.oneway.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public class BrowserLauncher {

    public static void launch(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static Intent viewIntent(String url) throws URISyntaxException {
        Uri uri = Uri.parse(url);
        if (!"intent".equals(uri.getScheme())) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }
}
