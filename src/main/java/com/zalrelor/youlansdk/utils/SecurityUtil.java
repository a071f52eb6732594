package com.zalrelor.youlansdk.utils;

import com.zalrelor.youlansdk.AdManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies with AES under the session key of AdManager (16 characters, so AES-128),
 * the key the server receives RSA-encrypted in the ckey header.
 */
public class SecurityUtil {
    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AdManager.getAesKey().getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }
}
