// Stand-in (outside games library): copies a string into a CharArrayBuffer
package com.google.android.gms.common.util;

import android.database.CharArrayBuffer;

public final class zzg {
    private zzg() {
    }

    public static void zzb(String text, CharArrayBuffer buffer) {
        int length = text == null ? 0 : text.length();
        if (buffer.data == null || buffer.data.length < length) {
            buffer.data = new char[length];
        }
        if (length > 0) {
            text.getChars(0, length, buffer.data, 0);
        }
        buffer.sizeCopied = length;
    }
}
