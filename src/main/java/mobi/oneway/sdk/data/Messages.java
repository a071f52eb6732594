/*
 * Texts the SDK shows the user as toasts.
 */
package mobi.oneway.sdk.data;

public class Messages {
    public static final String DOWNLOAD_STARTED = "开始下载";
    public static final String ALREADY_DOWNLOADING = "正在下载中";
}
