/*
 * Checks CertificateUtils against four certificates loaded in order from the chain.pem resource,
 * plus the leaf's PKCS#8 private key from leaf.p8. verifyCertificateChain takes a root and the
 * list of certificates below it. verifySignature checks raw bytes against a certificate's public
 * key.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    // root CA -> intermediate CA -> leaf (not a CA) -> child; EC P-256, valid until 2126
    private X509Certificate root;
    private X509Certificate inter;
    private X509Certificate leaf;
    private X509Certificate child;

    @Before
    public void load() throws Exception {
        // generateCertificates returns the certificates in file order, and the indexes below rely
        // on that order.
        List<X509Certificate> certs = new ArrayList<>();
        for (Object cert : CertificateFactory.getInstance("X.509")
                .generateCertificates(getClass().getResourceAsStream("chain.pem"))) {
            certs.add((X509Certificate) cert);
        }
        root = certs.get(0);
        inter = certs.get(1);
        leaf = certs.get(2);
        child = certs.get(3);
    }

    @Test
    public void verifiesAChainAgainstItsRootAndASignatureOfItsLeaf() throws Exception {
        assertTrue(CertificateUtils.verifyCertificateChain(root, Arrays.asList(inter, leaf)));

        String pem = new String(getClass().getResourceAsStream("leaf.p8").readAllBytes(), StandardCharsets.US_ASCII);
        // Strips the BEGIN and END lines; the MIME decoder skips the line breaks left in the
        // Base64 body.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(der));
        // Signs with the algorithm the leaf itself was signed with, an EC one since the chain is
        // P-256.
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(key);
        byte[] content = "update.apk".getBytes(StandardCharsets.UTF_8);
        signer.update(content);
        byte[] signature = signer.sign();

        assertTrue(CertificateUtils.verifySignature(leaf, content, signature));
        // Changed content, or the intermediate's key in place of the leaf's, fails against the
        // same signature.
        assertFalse(CertificateUtils.verifySignature(leaf, "other.apk".getBytes(StandardCharsets.UTF_8), signature));
        assertFalse(CertificateUtils.verifySignature(inter, content, signature));
    }

    @Test
    public void rejectsAWrongRootANonCaSignerAndAnEmptyChain() {
        // The leaf did not sign the intermediate, so it fails when given as the root.
        assertFalse(CertificateUtils.verifyCertificateChain(leaf, Arrays.asList(inter, leaf)));
        // The intermediate did sign the leaf, but the leaf, which is not a CA, sits in the list
        // above child, so this fails; the next line accepts the same leaf when it is passed as the
        // root of child alone.
        assertFalse(CertificateUtils.verifyCertificateChain(inter, Arrays.asList(leaf, child)));
        assertTrue(CertificateUtils.verifyCertificateChain(leaf, Arrays.asList(child)));
        // An empty list and a null root are both rejected rather than accepted as trivially valid.
        assertFalse(CertificateUtils.verifyCertificateChain(root, new ArrayList<>()));
        assertFalse(CertificateUtils.verifyCertificateChain(null, Arrays.asList(inter, leaf)));
    }
}
