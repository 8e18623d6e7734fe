/*
 * Static helpers that load, parse and check X.509 certificates. A certificate comes either from a
 * keystore in the app assets, looked up by alias and checked for validity, or from Base64 text
 * decoded to DER and parsed by CertificateFactory; a JSON array of such strings becomes a list.
 * verifyCertificateChain walks that list from a given anchor certificate, requiring each entry to
 * be currently valid and signed by the previous key, and then requires all but the last to be CA
 * certificates. Other helpers compare a subject DN attribute with an expected value or verify a
 * Base64 signature over string content. Failures are logged and reported as null or false rather
 * than thrown.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {
    // Returns the value following "key<separator>" in a distinguished name, up to the next delimiter.
    public static String extractValue(String input, String key) {
        // The search runs on an upper-cased copy while the substring is cut from the original
        // input, so key must be given in upper case; the value begins exactly one character after
        // the key, e.g. a key of length 2 found at index 5 gives a value starting at index 8.
        int startIndex = input.toUpperCase(Locale.getDefault()).indexOf(key + XorStringDecoder._se_v1("").intern());
        if (startIndex == -1)
            return null;
        // The delimiter is searched from startIndex, so one earlier in the string is ignored; if
        // none follows, the value runs to the end of input.
        int endIndex = input.indexOf(XorStringDecoder._se_v1("").intern(), startIndex);
        return (endIndex != -1) ? input.substring(startIndex + key.length() + 1, endIndex) :
                input.substring(startIndex + key.length() + 1);
    }

    public static X509Certificate loadDefaultCertificate(Context context) {
        return loadCertificate(context, XorStringDecoder._se_v1("").intern());
    }

    public static X509Certificate loadCertificate(Context context, String aliasName) {
        String LOGTAG = XorStringDecoder._se_v1("").intern();
        // A null context or empty alias is rejected before any keystore or asset access.
        if ((context == null) || (TextUtils.isEmpty(aliasName))) {
            HMSLog.e(LOGTAG, XorStringDecoder._se_v1("").intern());
            return null;
        }
        InputStream inputStream = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(XorStringDecoder._se_v1("").intern());
            String KEY_STORE_PWD = "";
            inputStream = context.getAssets().open(XorStringDecoder._se_v1("").intern());
            keyStore.load(inputStream, KEY_STORE_PWD.toCharArray());
            // A missing alias is logged together with the alias name and yields null.
            if (!keyStore.containsAlias(aliasName)) {
                String message = XorStringDecoder._se_v1("").intern();
                HMSLog.e(LOGTAG, String.valueOf(message + aliasName));
                return null;
            }
            Certificate cert = keyStore.getCertificate(aliasName);
            if (cert instanceof X509Certificate) {
                X509Certificate x509Certificate = (X509Certificate) cert;
                // checkValidity throws a CertificateException when the current time is outside the
                // validity period, which the catch below turns into null.
                x509Certificate.checkValidity();
                return x509Certificate;
            }
            // An entry whose certificate is not X.509 also gives null.
            return null;
        } catch (KeyStoreException | IOException | CertificateException
                | NoSuchAlgorithmException ex) {
            String logPrefix = XorStringDecoder._se_v1("").intern();
            HMSLog.e(LOGTAG, String.valueOf(logPrefix + ex.getMessage()));
            return null;
        } finally {
            // Runs on every return path once the try has begun, closing the asset stream.
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static X509Certificate decodeCertificate(String encodedCertificate) {
        // Null or empty text returns null without logging.
        if (TextUtils.isEmpty(encodedCertificate))
            return null;
        try {
            byte[] bytes = Base64.decode(encodedCertificate);
            return parseCertificate(bytes);
        } catch (IllegalArgumentException e) {
            String message = XorStringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(XorStringDecoder._se_v1("").intern(), message);
            return null;
        }
    }

    public static List<X509Certificate> parseCertificateChain(String certChainJson) {
        // Invalid JSON or an array with fewer than two entries gives an empty list here, so the
        // result is empty as well.
        List<String> certList = splitJsonArray(certChainJson);
        List<X509Certificate> certificateList = parseCertificates(certList);
        return certificateList;
    }

    public static List<X509Certificate> parseCertificates(List<String> encodedCertificates) {
        // Output keeps the input order and size: an entry that fails to decode is stored as null
        // rather than dropped, and verifyCertificateChain returns false when it reaches it.
        List<X509Certificate> certificateList = new ArrayList<>(encodedCertificates.size());
        for (String encodedCert : encodedCertificates) {
            X509Certificate cert = decodeCertificate(encodedCert);
            certificateList.add(cert);
        }
        return certificateList;
    }

    public static X509Certificate parseCertificate(byte[] der) {
        try {
            return (X509Certificate) CertificateFactory.getInstance(XorStringDecoder._se_v1("").intern())
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException ex) {
            String message = XorStringDecoder._se_v1("").intern() + ex.getMessage();
            HMSLog.e(XorStringDecoder._se_v1("").intern(), message);
            return null;
        }
    }

    public static boolean hasSubjectAttribute(X509Certificate certificate, String value) {
        // Both this method and the next delegate to isSubjectAttributeEqual, each with its own
        // decoded attribute key.
        return isSubjectAttributeEqual(certificate, XorStringDecoder._se_v1("").intern(), value);
    }

    public static boolean hasSubjectAttributeDefault(X509Certificate certificate, String value) {
        return isSubjectAttributeEqual(certificate, XorStringDecoder._se_v1("").intern(), value);
    }

    public static boolean isSubjectAttributeEqual(X509Certificate certificate, String key, String value) {
        if ((certificate == null) || (TextUtils.isEmpty(key)) || (TextUtils.isEmpty(value)))
            return false;
        // When the attribute is absent extractValue returns null, which never equals the non-empty
        // value, so the result is false.
        return value.equals(extractValue(certificate.getSubjectDN().getName(), key));
    }

    // A CA certificate must carry basic constraints and the keyCertSign key usage bit (index 5).
    public static boolean isCaCertificate(X509Certificate certificate) {
        if (certificate == null)
            return false;
        // getBasicConstraints returns -1 when the certificate is not marked as a CA; otherwise it
        // returns the path length constraint.
        if (certificate.getBasicConstraints() == -1)
            return false;
        boolean[] keyUsage = certificate.getKeyUsage();
        // A missing key usage extension (null) or an array of five or fewer entries counts as not
        // CA.
        if (keyUsage != null && 5 < keyUsage.length)
            return keyUsage[5];
        return false;
    }

    // Each certificate must be valid and signed by the key of the one before it.
    public static boolean verifyCertificateChain(X509Certificate preCertificate, List<X509Certificate> certificateChain) {
        String LOGTAG = XorStringDecoder._se_v1("").intern();
        // A null or empty chain fails without logging, whereas a missing anchor is logged.
        if (certificateChain == null || certificateChain.size() == 0)
            return false;
        if (preCertificate == null) {
            HMSLog.e(LOGTAG, XorStringDecoder._se_v1("").intern());
            return false;
        }
        // The anchor only supplies the first verification key; it is not checked for validity
        // here.
        PublicKey previousKey = preCertificate.getPublicKey();
        for (X509Certificate x509Certificate : certificateChain) {
            try {
                if (x509Certificate != null) {
                    x509Certificate.checkValidity();
                    // verify throws when the signature was not made with previousKey; on success
                    // this certificate's key verifies the next entry. For anchor R and chain [A,
                    // B], A is checked with R's key and B with A's key.
                    x509Certificate.verify(previousKey);
                    previousKey = x509Certificate.getPublicKey();
                    continue;
                }
                // A null entry, such as one that failed to decode, ends the walk with false.
                return false;
            } catch (CertificateException | NoSuchAlgorithmException
                    | InvalidKeyException | NoSuchProviderException
                    | SignatureException ex) {
                String message = XorStringDecoder._se_v1("").intern() + ex.getMessage();
                HMSLog.e(LOGTAG, message);
                return false;
            }
        }
        // Valid signatures alone are not enough; the chain must also pass the CA check.
        return isCaChain(certificateChain);
    }

    public static boolean verifyBase64Signature(X509Certificate certificate, String content, String signature) {
        try {
            // The content is encoded with a decoded charset name; an unsupported name raises
            // UnsupportedEncodingException, caught below.
            byte[] contentBytes = content.getBytes(XorStringDecoder._se_v1("").intern());
            byte[] sigBytes = Base64.decode(signature);
            return verifySignature(certificate, contentBytes, sigBytes);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String message = XorStringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(XorStringDecoder._se_v1("").intern(), message);
            return false;
        }
    }

    public static boolean verifySignature(X509Certificate certificate, byte[] content, byte[] signature) {
        try {
            // The algorithm comes from getSigAlgName, the algorithm of the signature on this
            // certificate, and is applied with the certificate's own public key.
            Signature signInstance = Signature.getInstance(certificate.getSigAlgName());
            signInstance.initVerify(certificate.getPublicKey());
            signInstance.update(content);
            // verify returns false for a signature that does not match the content, and a
            // SignatureException is also reported as false.
            return signInstance.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException
                | InvalidKeyException ex) {
            String message = XorStringDecoder._se_v1("").intern() + ex.getMessage();
            HMSLog.e(XorStringDecoder._se_v1("").intern(), message);
            return false;
        }
    }

    // Every certificate except the last one must be a CA certificate.
    public static boolean isCaChain(List<X509Certificate> certificateList) {
        int size = certificateList.size();
        // The loop stops one short of the end, so the last certificate is never checked: for three
        // entries only indices 0 and 1 are, and a one-element list passes without any check.
        for (int i = 0; i < size - 1; i++) {
            X509Certificate x509Certificate = certificateList.get(i);
            if (!isCaCertificate(x509Certificate))
                return false;
        }
        return true;
    }

    // Arrays with fewer than two entries yield an empty list.
    public static List<String> splitJsonArray(String jsonArrayString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            if (jsonArray.length() > 1) {
                List<String> strings = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String string = jsonArray.getString(i);
                    strings.add(string);
                }
                return strings;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and then falls through to the empty list.
            String message = XorStringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(XorStringDecoder._se_v1("").intern(), message);
        }
        return Collections.emptyList();
    }
}
