/*
 * Trusts a server only when its chain passes the platform's checks and one of its certificates
 * carries a pinned public key (Base64 of the SHA-256 of the encoded key), from
 * Dorrarex.publicKeyPinCertificates; with none set no pinning context is made.
 */
package com.dorrarex.SDK;

import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PinningTrustManager implements X509TrustManager {
    private final List<String> pins;
    private final X509TrustManager platform;

    PinningTrustManager(List<String> pins) throws Exception {
        this.pins = pins;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) found = (X509TrustManager) tm;
        }
        this.platform = found;
    }

    /** Logs at start how many keys are pinned. */
    static void init() {
        List<String> pins = Dorrarex.publicKeyPinCertificates;
        Logger.logDebug("Dorrarex", "pinned keys: " + (pins == null ? 0 : pins.size()));
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
        try {
            for (X509Certificate certificate : chain) {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
                if (pins.contains(Base64.encodeToString(hash, Base64.NO_WRAP))) return;
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no pinned key in the server's chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
