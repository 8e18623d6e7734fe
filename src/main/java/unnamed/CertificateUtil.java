/*
 * Turns JSON text into a certificate chain, loads the device's trusted authorities, and checks
 * that the chain links up to one of them, so parseCertificateChain and loadTrustedCertificates
 * feed verifyCertificateChain. The other methods test one field of a certificate or a signature
 * made with its key. Each method reports failure as an empty list or false rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;

/** Checks of the certificate chains that apps carry in their meta-data. */
public final class CertificateUtil {
    private CertificateUtil() {
    }

    /** A JSON array of Base64 DER certificates, leaf first; empty when it cannot be read. */
    public static List<X509Certificate> parseCertificateChain(String text) {
        List<X509Certificate> chain = new ArrayList<>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance(XorStringDecoder._se_v1("").intern());
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                byte[] der = Base64.decode(array.getString(i), Base64.DEFAULT);
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
            }
        } catch (Exception e) {
            // Clearing drops any certificates already parsed, so one bad entry empties the whole
            // result instead of leaving a leading part.
            chain.clear();
        }
        return chain;
    }

    /** The certificate authorities the device trusts. */
    public static List<X509Certificate> loadTrustedCertificates(Context context) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted authorities.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return Arrays.asList(((X509TrustManager) manager).getAcceptedIssuers());
                }
            }
        } catch (Exception e) {
            // no trusted certificates
        }
        return new ArrayList<>();
    }

    /** True when each certificate is valid and signed by the next, and the last by a trusted one. */
    public static boolean verifyCertificateChain(List<X509Certificate> trusted, List<X509Certificate> chain) {
        try {
            // For a chain of three, pairs (0,1) and (1,2) are checked here: each certificate must
            // be within its validity period and verify with the next one's key; certificate 2 is
            // handled below.
            for (int i = 0; i < chain.size() - 1; i++) {
                chain.get(i).checkValidity();
                // getBasicConstraints returns -1 for a certificate that is not an authority, which
                // may not sign the one before it.
                if (chain.get(i + 1).getBasicConstraints() < 0) {
                    return false;
                }
                chain.get(i).verify(chain.get(i + 1).getPublicKey());
            }
            // An empty chain makes this index -1, and the exception goes to the outer catch, which
            // returns false.
            X509Certificate last = chain.get(chain.size() - 1);
            last.checkValidity();
            for (X509Certificate root : trusted) {
                try {
                    last.verify(root.getPublicKey());
                    return true;
                } catch (Exception e) {
                    // signed by another root
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean matchesIssuer(X509Certificate certificate, String issuer) {
        // A substring test on the issuer name, so a partial name matches; null never does.
        return issuer != null && certificate.getIssuerX500Principal().getName().contains(issuer);
    }

    public static boolean matchesSerialNumber(X509Certificate certificate, String serialNumber) {
        // toString(16) writes the serial in hex without leading zeros, compared ignoring letter
        // case.
        return serialNumber != null && serialNumber.equalsIgnoreCase(certificate.getSerialNumber().toString(16));
    }

    public static boolean verifySignature(X509Certificate certificate, byte[] data, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance(certificate.getSigAlgName());
            verifier.initVerify(certificate.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }
}
