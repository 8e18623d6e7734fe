package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;

import com.igexin.lib.core.crypto.CryptoUtils;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    /**
     * The manifest is checked for a debuggable app: the first check, for the SDK's native library (its file name is
     * hidden), fails before the components are looked at.
     */
    @Test
    public void manifestCheckOfTheDebuggableApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (Application context : new Application[]{app, null}) {
            try {
                PushCheck.checkManifestConfig(context);
                throw new AssertionError("the check passed");
            } catch (GetuiPushException expected) {
            }
        }
    }

    /** The default cipher seals the session key and opens it again; so do the primary and secondary keys. */
    @Test
    public void cryptoRoundTrips() {
        PushConfig.cipherKey = "key".getBytes();
        byte[] sealed = CryptoHelper.applyDefaultCipher("session".getBytes());
        assertFalse(new String(sealed).equals("session"));
        assertArrayEquals("session".getBytes(), CryptoHelper.applyDefaultCipher(sealed));

        byte[] key = "time".getBytes();
        byte[] body = "body".getBytes();
        byte[] primary = CryptoHelper.encryptWithPrimaryKey(key, body);
        byte[] secondary = CryptoHelper.encryptWithSecondaryKey(key, body);
        assertFalse(Arrays.equals(primary, secondary));
        assertArrayEquals(body, CryptoHelper.decryptWithPrimaryKey(key, primary));
        assertArrayEquals(body, CryptoHelper.decryptWithSecondaryKey(key, secondary));
        assertEquals("00ff10", com.igexin.push.util.CryptoUtils.bytesToHex(new byte[]{0, -1, 16}));
    }

    /** A request to a URL without a port names the scheme's port in its host header (named by a hidden string, ""). */
    @Test
    public void httpHostHeaderOfAUrlWithoutPort() throws Exception {
        java.lang.reflect.Method open = HttpUtil.class.getDeclaredMethod("openConnection", URL.class, String.class, String.class);
        open.setAccessible(true);
        HttpURLConnection conn = (HttpURLConnection) open.invoke(null, new URL("http://example.com/a"), "GET", "t");
        assertEquals("example.com80", conn.getRequestProperty(""));
    }

    /** A device without Wi-Fi (no Wi-Fi network info) is taken as off Wi-Fi. The connectivity service's name is
     *  hidden (""), so the test registers it under that name. */
    @Test
    public void networkStateWithoutWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", connectivity);
        PushConfig.appContext = app;
        PushConfig.wifiState = 1;
        PushCheck.updateNetworkState();
        assertEquals(0, PushConfig.wifiState);
    }

    /**
     * The config record is written encrypted and read back. Its field separator is hidden (""), so each character
     * reads as a field: the third field is the record's third character.
     */
    @Test
    public void configFileWriteAndRead() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        PushConfig.configFilePath = new File(app.getFilesDir(), "cfg").getPath();
        PushConfig.encryptKey = "k";
        PushConfig.configHead = "h";
        PushConfig.configTimestamp = 42;
        PushConfig.appId = "a";
        PushConfig.clientId = "c";

        LocalStore.saveConfigFile();
        byte[] raw = LocalStore.readBytes(PushConfig.configFilePath);
        assertFalse(new String(raw).contains("h42ac"));
        assertEquals("h42ac" + app.getPackageName(), new String(CryptoUtils.decrypt(raw, "k")));
        assertEquals("2", LocalStore.readConfigValue());
        PushConfig.appId = null;
        PushConfig.clientId = null;
    }

    /** The id file is created under its lock; its charset name is hidden, so no content is written or read. */
    @Test
    public void idFileWrite() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        File id = new File(app.getFilesDir(), "id");
        PushConfig.idFilePath = id.getPath();
        PushConfig.idFileContent = "cid";

        LocalStore.writeLockedFile();
        assertTrue(id.exists());
        assertEquals(0, id.length());
        assertNull(LocalStore.readIdFile());
    }
}
