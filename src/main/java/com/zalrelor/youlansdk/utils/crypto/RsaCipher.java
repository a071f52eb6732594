package com.zalrelor.youlansdk.utils.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    /**
     * Encrypts data (UTF-8) with an RSA public key given as Base64 of its X.509 encoding; the line
     * breaks of a PEM body are dropped first.
     */
    public static byte[] encrypt(String publicKeyBase64, String data) throws Exception {
        byte[] der = Base64.decode(publicKeyBase64.replace("\n", "").replace("\r", ""), Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data.getBytes("UTF-8"));
    }
}
