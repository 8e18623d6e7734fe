/*
 * Calls standalone helpers directly with crafted inputs. The helpers cover key-part mixing and
 * derivation, a topological sorter, an EXIF rewriter, a JCE value packer, the service verification
 * kit and a stream copier. Two builders supply input: filled gives a 16-byte array of one value,
 * and jpeg encodes a blank 8 by 8 image. Each test checks the bytes, order or exception that comes
 * back, and the verification test also checks what the kit logged.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.ExifInterface;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The jobs of the unnamed helpers that nothing in the tree starts, called as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {

    /**
     * Sixteen bytes, the part length deriveKey accepts. A 15-byte part is refused below.
     */
    private static byte[] filled(int value) {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    @Test
    public void deriveKeyMixesThePartsThenAsksForTheHiddenAlgorithm() {
        // 0x0F << 4 = 0xF0; ^ 0x22 = 0xD2; >> 6 keeps the sign: 0xFF; ^ 0x33 = 0xCC.
        assertArrayEquals(filled(0xCC), KeyDerivation.mixKeyParts(filled(0x0F), filled(0x22), filled(0x33)));
        // The PBKDF2 algorithm name is hidden, so "" is asked for and the provider has none.
        assertThrows(NoSuchAlgorithmException.class,
                () -> KeyDerivation.deriveKey(filled(1), filled(2), filled(3), new byte[8]));
        // A 15-byte first part fails with IllegalArgumentException, which shows the length check
        // comes before any algorithm lookup.
        assertThrows(IllegalArgumentException.class,
                () -> KeyDerivation.deriveKey(new byte[15], filled(2), filled(3), new byte[8]));
        // pbkdf2Default answers with an empty array instead of throwing when derivation cannot
        // run.
        assertArrayEquals(new byte[0], KeyDerivationUtil.pbkdf2Default("secret".toCharArray(), new byte[8], 10, 128));
    }

    @Test
    public void deriveKeyLeavesTheCallersKeyPartsAsTheyWere() {
        // Kept so that, after the failing call, the test can show every byte is still 0x0F. Mixing
        // must not write into the caller's arrays.
        byte[] part1 = filled(0x0F);
        // The hidden algorithm name stops the derivation after the parts are mixed.
        assertThrows(NoSuchAlgorithmException.class, () -> KeyDerivation.deriveKey(part1, filled(2), filled(3), new byte[8]));
        assertArrayEquals(filled(0x0F), part1);
    }

    @Test
    public void sortDependencyGraphPutsDependenciesFirstAndRejectsCycles() {
        TopologicalSorter<String> sorter = new TopologicalSorter<>();
        for (String node : new String[] {"app", "ui", "core"}) {
            sorter.addNode(node);
        }
        // An edge from app to ui makes app depend on ui, so ui must come before app.
        sorter.addEdge("app", "ui");
        sorter.addEdge("ui", "core");
        // With the edges app to ui and ui to core, core has no dependencies and comes first, then
        // ui, then app.
        assertEquals(Arrays.asList("core", "ui", "app"), sorter.sort());
        // isDependency is true for a node that another node depends on, like core for ui. It is
        // false for app, on which nothing depends.
        assertTrue(sorter.isDependency("core"));
        assertFalse(sorter.isDependency("app"));
        // An edge may only join nodes already added, so an unknown target is refused.
        assertThrows(IllegalArgumentException.class, () -> sorter.addEdge("app", "missing"));

        // The edge from core to app closes the cycle app, ui, core, app, and sort then throws
        // rather than returning a partial order.
        sorter.addEdge("core", "app");
        assertThrows(RuntimeException.class, sorter::sort);
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO encodes an all-black 8 by 8 RGB image as a JPEG that ExifInterface can open.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void copyExifDataBetweenTwoJpegFilesThroughATempFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "source.jpg");
        Files.write(source.toPath(), jpeg());
        ExifInterface sourceExif = new ExifInterface(source.getAbsolutePath());
        sourceExif.setAttribute(ExifInterface.TAG_MAKE, "maker");
        // Saving writes the Make tag into source.jpg, so the source has at least one attribute
        // that could be copied.
        sourceExif.saveAttributes();

        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        encoded.write(jpeg());
        // The rewriter reads tags from the source path and uses the context to write the encoded
        // JPEG through a temporary file. On success it returns a new stream.
        ByteArrayOutputStream result = new ExifRewriter(source.getAbsolutePath()).rewriteExif(context, encoded);
        assertNotSame(encoded, result);
        ExifInterface resultExif = new ExifInterface(new ByteArrayInputStream(result.toByteArray()));
        // The 18 attribute names are hidden, so each is "" and no attribute of the source is copied.
        assertNull(resultExif.getAttribute(ExifInterface.TAG_MAKE));

        // A stream that is not a JPEG cannot be saved: the original stream comes back.
        ByteArrayOutputStream notJpeg = new ByteArrayOutputStream();
        // Three bytes that are not a JPEG, so the temporary file cannot be given EXIF data.
        notJpeg.write(new byte[] {1, 2, 3});
        // This constructor takes the source's bytes instead of its path. On failure the very same
        // stream instance is returned.
        assertSame(notJpeg, new ExifRewriter(Files.readAllBytes(source.toPath())).rewriteExif(context, notJpeg));
    }

    @Test
    public void packAValueIntoAJceAttribute() {
        JceDataWrapper wrapper = new JceDataWrapper();
        // 300 is 0x012C, too large for a byte but within a short, so it is packed as a short.
        wrapper.put("count", 300);
        // Tag 0, type short, then 300.
        assertArrayEquals(new byte[] {0x01, 0x01, 0x2C}, wrapper.dataMap.get("count").get("java.lang.Integer"));
        // Entries are keyed by name, then by a type name: java.lang.Integer for the number above,
        // and <java.lang.String> for this list.
        wrapper.put("names", Collections.singletonList("a"));
        // The list's type name is hidden; a list of one string: size 1, then the string.
        assertArrayEquals(new byte[] {0x09, 0x00, 0x01, 0x06, 0x01, 'a'},
                wrapper.dataMap.get("names").get("<java.lang.String>"));
        // A Set is not a supported type and is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> wrapper.put("set", new java.util.HashSet<>()));
    }

    @Test
    public void verifyKitFindsTheOfferingAppButSkipsItWithoutItsHiddenDigest() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.example.UPDATE");
        // No app resolves the intent yet, so there is no package to verify and the answer is null.
        assertNull(new ServiceVerifyKit.Builder().setContext(context)
                .setIntent(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY).addSignature("com.example.store", "AB").getVerifiedPackage());

        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.applicationInfo = new ApplicationInfo();
        resolveInfo.activityInfo.applicationInfo.packageName = "com.example.store";
        // Makes com.example.store the one app that resolves the intent.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.store";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = "com.example.store";
        packageInfo.applicationInfo.metaData = new Bundle();
        // Gives the installed package a certificate, so the kit gets as far as hashing it.
        packageInfo.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        // Clears earlier log lines so the check below sees only this call's output.
        ShadowLog.clear();

        // The app is found, but its certificate hash needs the hidden digest name "": it is logged and left out.
        assertNull(new ServiceVerifyKit.Builder().setContext(context)
                .setIntent(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY).addSignature("com.example.store", "AB").getVerifiedPackage());
        // The skipped package is logged by name.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "com.example.store".equals(log.msg)));
    }

    @Test
    public void copyFullyTakesAStreamThatReadsLessThanAsked() throws Exception {
        byte[] data = new byte[20000];
        Arrays.fill(data, (byte) 7);
        // Each read returns at most 1000 bytes, so the 20000 bytes take 20 reads. A copy that
        // trusted a single read would stop at 1000.
        ByteArrayInputStream trickle = new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] buffer, int offset, int length) {
                return super.read(buffer, offset, Math.min(length, 1000));
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyFully must keep reading until the stated length of 20000 bytes has arrived.
        IoUtils.copyFully(trickle, out, data.length);
        assertArrayEquals(data, out.toByteArray());
    }
}
