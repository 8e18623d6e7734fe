/*
 * Accepts a certificate chain if any one of several X509 trust managers accepts it, with the
 * managers built from a keystore read from a stream and a password. The constructor loads the
 * keystore through a TrustManagerFactory and keeps each X509 manager in factory order. Client and
 * server checks then try the managers in that order and stop at the first that succeeds. A server
 * check also records the chain in the certificates field and logs certificate details, and
 * getAcceptedIssuers merges the issuers of all managers.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager {
    public static final String TAG = CompositeTrustManager.class.getSimpleName();
    /**
     * Filled once by loadTrustManagers; its order is the order in which checks try the managers.
     */
    public List<X509TrustManager> trustManagers = new ArrayList<>();
    /**
     * Holds the last chain passed to checkServerTrusted, stored before checking, so it may be a
     * chain that was then rejected.
     */
    public X509Certificate[] certificates;

    public CompositeTrustManager(InputStream is, String trustKeystorePass)
            throws IllegalArgumentException {
        loadTrustManagers(is, trustKeystorePass);
    }

    public final void loadTrustManagers(InputStream is, String trustKeystorePass) {
        // Both stream and password are required; a null for either throws before the stream is
        // touched or closed.
        if (is == null || trustKeystorePass == null) {
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        }

        long startTime = System.currentTimeMillis();

        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(XorStringDecoder._se_v1("").intern());
            KeyStore ks = KeyStore.getInstance(XorStringDecoder._se_v1("").intern());
            ks.load(is, trustKeystorePass.toCharArray());
            tmf.init(ks);
            TrustManager[] managers = tmf.getTrustManagers();
            for (int i = 0; i < managers.length; i++) {
                if (managers[i] instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) managers[i]);
                }
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            TlsLogger.error(TAG, XorStringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            // The stream is closed on both success and failure, so callers must not reuse it after
            // construction.
            IoUtils.closeQuietly(is);
        }

        TlsLogger.debug(TAG, XorStringDecoder._se_v1("").intern() + (System.currentTimeMillis() - startTime) + XorStringDecoder._se_v1("").intern());
    }

    public void setCertificates(X509Certificate[] certificates) {
        this.certificates = certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        TlsLogger.info(TAG, XorStringDecoder._se_v1("").intern());
        // Each rejection is logged and the next manager is tried; an empty list or rejection by
        // every manager ends in the exception below.
        for (X509TrustManager tm : trustManagers) {
            try {
                tm.checkClientTrusted(chain, authType);
                return;  // someone trusts them
            } catch (CertificateException e) {
                TlsLogger.error(TAG, XorStringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
        throw new CertificateException(XorStringDecoder._se_v1("").intern());    // nobody does
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        setCertificates(chain);
        TlsLogger.info(TAG, XorStringDecoder._se_v1("").intern() + chain.length + XorStringDecoder._se_v1("").intern() + authType);
        long startTime = System.currentTimeMillis();

        for (X509Certificate certificate : chain) {
            TlsLogger.debug(TAG, XorStringDecoder._se_v1("").intern() + certificate.getSubjectDN());
            TlsLogger.debug(TAG, XorStringDecoder._se_v1("").intern() + certificate.getIssuerDN());
            TlsLogger.debug(TAG, XorStringDecoder._se_v1("").intern() + certificate.getSerialNumber());
        }

        // Only the last manager's failure is rethrown, carrying its own message; earlier failures
        // just move on to the next index. With three managers, rejections at indices 0 and 1
        // continue the loop, and a rejection at 2 throws.
        int trustManagerCount = trustManagers.size();
        for (int i = 0; i < trustManagerCount; i++) {
            try {
                TlsLogger.info(TAG, XorStringDecoder._se_v1("").intern() + i);
                X509TrustManager tm = trustManagers.get(i);
                // Accepted issuers are read only for logging, and a null array from a manager is
                // skipped here.
                X509Certificate[] acceptedCerts = tm.getAcceptedIssuers();
                if (acceptedCerts != null) {
                    TlsLogger.info(TAG, XorStringDecoder._se_v1("").intern() + acceptedCerts.length);
                    for (int j = 0; j < acceptedCerts.length; j++) {
                        X509Certificate tmpCert = acceptedCerts[j];
                        TlsLogger.debug(TAG, XorStringDecoder._se_v1("").intern() + tmpCert.getIssuerDN());
                    }
                }
                tm.checkServerTrusted(chain, authType);
                TlsLogger.info(TAG, XorStringDecoder._se_v1("").intern() + chain[chain.length - 1].getIssuerDN());
                return;  // someone trusts them. success!
            } catch (CertificateException e) {
                TlsLogger.error(TAG, XorStringDecoder._se_v1("").intern() + e.getMessage() + XorStringDecoder._se_v1("").intern() + i);
                if (i == trustManagerCount - 1) {
                    if (chain.length > 0) {
                        TlsLogger.error(TAG, XorStringDecoder._se_v1("").intern() + chain[chain.length - 1].getIssuerDN());
                    }
                    throw e;
                }
            }
        }
        // Every pass through the loop returns or, on the last manager, throws, so this point is
        // reached only when no managers were loaded.
        TlsLogger.debug(TAG, XorStringDecoder._se_v1("").intern() + (System.currentTimeMillis() - startTime) + XorStringDecoder._se_v1("").intern());
        // without any trust manager nothing can vouch for the chain
        throw new CertificateException("No trust manager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> allCerts = new ArrayList<>();
            for (X509TrustManager tm : trustManagers) {
                // If any manager returns a null array, Arrays.asList throws, the catch below runs,
                // and the result is empty even if other managers had issuers.
                allCerts.addAll(Arrays.asList(tm.getAcceptedIssuers()));
            }
            return allCerts.toArray(new X509Certificate[allCerts.size()]);
        } catch (Exception e) {
            TlsLogger.error(TAG, XorStringDecoder._se_v1("").intern() + e.getMessage());
            return new X509Certificate[0];
        }
    }
}
