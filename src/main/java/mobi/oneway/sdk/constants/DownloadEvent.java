/*
 * Steps of an APK download, sent with EventModule.BUFFER.
 */
package mobi.oneway.sdk.constants;

public enum DownloadEvent {
    DOWNLOAD_APK_START, DOWNLOAD_APK_FINISH, DOWNLOAD_APK_ERROR
}
