/*
 * Reads an Android system property by loading android.os.SystemProperties through reflection and
 * calling its static get(String). An IllegalArgumentException is rethrown; any other failure
 * returns an empty string.
 */
package com.dorrarex.SDK;

import android.content.Context;

public class SystemPropertyReader {
    public static String getSystemProperty(Context context, String str) {
        String str2 = "";
        try {
            Class loadClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            return (String) loadClass.getMethod("get", new Class[]{String.class}).invoke(loadClass, new Object[]{new String(str)});
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
            return str2;
        }
    }
}
