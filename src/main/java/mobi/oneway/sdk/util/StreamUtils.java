/*
 * Closes streams, writers and connections quietly: each Closeable is closed, each
 * HttpURLConnection disconnected, and nulls and failures are skipped.
 */
package mobi.oneway.sdk.util;

import java.io.Closeable;
import java.net.HttpURLConnection;

public class StreamUtils {

    public static void close(Object... objects) {
        if (objects == null) return;
        for (Object o : objects) {
            try {
                if (o instanceof Closeable) {
                    ((Closeable) o).close();
                } else if (o instanceof HttpURLConnection) {
                    ((HttpURLConnection) o).disconnect();
                }
            } catch (Throwable e) {
                Logger.debug("close failed: " + e);
            }
        }
    }
}
