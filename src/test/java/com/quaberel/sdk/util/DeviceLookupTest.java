/*
 * Tests device detection and push-service lookup against a package manager the test controls.
 * Before installService runs, nothing answers the action ""; afterwards a fake push service does.
 * The detector's device type, the package and class ServiceLookup stores in CoreState, and the app
 * label are all read around that one resolve entry.
 */
package com.quaberel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.pushsdk.MainActivity;
import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every hidden action, package and brand name is "": the brand check matches any brand, and the service that
 * the test installs answers the action "".
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLookupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds only a resolve entry for the intent with action "", which is what the lookups query. No
     * package is installed.
     */
    private void installService() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.example.pushservice";
        info.serviceInfo.name = "com.example.pushservice.PushService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), info);
    }

    @Test
    public void deviceTypeIsSonyOnceItsServiceResolves() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first call sees no entry and returns NONE. The same call gives another answer once
        // the entry exists, so the type is not cached from the first call.
        assertEquals(CoreConsts.Device.NONE.code, DeviceDetector.getDeviceType());
        installService();
        assertEquals(CoreConsts.Device.SONY.code, DeviceDetector.getDeviceType());
    }

    @Test
    public void pushServiceLookupStoresTheResolvedService() {
        // Returns false when nothing resolves. It returns true once it has copied the resolved
        // service's package and class name into CoreState.
        assertFalse(ServiceLookup.storeServiceInfo(app));
        installService();
        assertTrue(ServiceLookup.storeServiceInfo(app));
        assertEquals("com.example.pushservice", CoreState.servicePackage);
        assertEquals("com.example.pushservice.PushService", CoreState.serviceName);
        // The label read is this app's own, not the push service's.
        assertEquals("pushsdk", ServiceLookup.getAppLabel(app));
    }

    @Test
    public void binderGetterFindsNoMethodUnderTheHiddenName() {
        // A Bundle with nothing under the key gives null rather than throwing.
        assertNull(BundleBinderAccess.BinderGetter.getBinder(new Bundle(), "binder"));
    }
}
