/*
 * Unpacks an end-card zip into its folder on a worker thread, then runs the given task. Entries
 * that would land outside the folder are skipped.
 */
package com.dorrarex.SDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A holder for static unzip helpers; the private constructor keeps it from being instantiated.
 */
final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Returns at once, and both the unpacking and done run on a new thread. done runs only when
     * unzipNow returned true, so a failed unpack runs nothing and the caller hears nothing back.
     */
    static void unzip(final File zip, final File dir, final Runnable done) {
        new Thread() {
            @Override
            public void run() {
                if (unzipNow(zip, dir) && done != null) done.run();
            }
        }.start();
    }

    static boolean unzipNow(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator stops a sibling folder whose name starts with the same text,
            // such as "cards2" beside dir "cards", from passing the prefix check below.
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come before its folder's own entry, or have none, so its parent
                // folders are made here too.
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.logError("Dorrarex", "unzip failed " + zip + ": " + e);
            return false;
        }
    }
}
