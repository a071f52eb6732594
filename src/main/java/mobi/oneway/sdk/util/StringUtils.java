/*
 * Joins values into one string.
 */
package mobi.oneway.sdk.util;

public class StringUtils {

    /**
     * The separator goes only between values, each value is appended as String.valueOf, and a null
     * array or no values gives "". For example, join(",", 1, null) gives "1,null".
     */
    public static String join(String separator, Object... values) {
        StringBuilder sb = new StringBuilder();
        if (values == null) return "";
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
