/*
 * Base64 encoding of byte arrays, without line breaks.
 */
package mobi.oneway.sdk.util;

import android.util.Base64;

public class CodecUtils {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
