/*
 * Tells an image file's type from its first bytes: "gif", "png", "jpg", or "" when unknown.
 */
package com.dorrarex.SDK;

import java.io.FileInputStream;

final class FileTypeUtils {
    private FileTypeUtils() {
    }

    static String getFileType(String path) {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(head) < 4) return "";
        } catch (Exception e) {
            return "";
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') return "gif";
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') return "png";
        if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) return "jpg";
        return "";
    }
}
