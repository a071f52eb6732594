/*
 * Builds random keys with SecureRandom, picking each character independently and uniformly from a
 * fixed alphabet.
 */
package com.zalrelor.youlansdk.utils;

import java.security.SecureRandom;

public class KeyGenerator {
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String SYMBOLS = "!#$%&*+-=?@^_~";
    private static final SecureRandom random = new SecureRandom();

    /**
     * A random key of length characters, letters and digits, and symbols too when withSymbols.
     */
    public static String generate(boolean withSymbols, int length) {
        // 62 characters, or 76 with symbols; length 0 gives an empty key and a negative one makes
        // the StringBuilder throw.
        String chars = withSymbols ? ALNUM + SYMBOLS : ALNUM;
        StringBuilder key = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        return key.toString();
    }
}
