/*
 * X509 trust manager that hands client and server certificate checks to the platform's default
 * X509 trust manager, which each instance looks up from the default TrustManagerFactory.
 */
package com.torrotro.madsdk.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    /**
     * This is set at construction, so each instance does its own factory lookup.
     */
    private final X509TrustManager platformManager = findPlatformManager();

    public TrustAllManager() {
    }

    // Certificates are checked against the system trust store
    private static X509TrustManager findPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system default store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // A null here makes both check methods throw CertificateException, so no chain is
        // accepted.
        return null;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformManager.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers, whatever the platform manager accepts.
        return new X509Certificate[0];
    }
}
