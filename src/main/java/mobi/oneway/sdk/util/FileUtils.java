/*
 * File helpers for the SDK's cache: directories under the app's storage, and null-safe checks
 * and deletion.
 */
package mobi.oneway.sdk.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * A directory of the given name in the app's cache directory, created when missing; null when
     * it can't be made.
     */
    public static File getDirectory(Context ctx, String name) {
        File dir = new File(ctx.getCacheDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * The app's external files directory of the given type (null for the root), or its internal
     * files directory when no external storage is there.
     */
    public static File getDir(Context ctx, String type) {
        if (ctx == null) return null;
        File dir = ctx.getExternalFilesDir(type);
        return dir != null ? dir : ctx.getFilesDir();
    }

    public static File getFile(File dir, String name) {
        return new File(dir, name);
    }

    /**
     * An existing file is accessible when it can be read and written; a new one when its
     * directory can be written.
     */
    public static boolean isAccessible(File file) {
        if (file == null) return false;
        if (file.exists()) return file.canRead() && file.canWrite();
        File parent = file.getParentFile();
        return parent != null && parent.canWrite();
    }

    /**
     * Deletes a file, or a directory with its contents; null is ignored.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
