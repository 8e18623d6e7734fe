/*
 * Checks that the module init provider runs at start and finds no modules, and that the loader
 * then reads module names from the ServiceDiscovery service's meta-data, sorted by their order,
 * while loading none of them as classes. The meta-data is written into the package manager before
 * the loader is built.
 */
package com.huawei.agconnect.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.module.ServiceModuleLoader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceModuleLoaderTest {
    @Test
    public void appStartLoadsTheModulesListedOnServiceDiscovery() throws Exception {
        // Created before any meta-data exists, so the module list it builds is empty rather than
        // null.
        Robolectric.buildContentProvider(ModuleInitProvider.class).create(); // as Android does when the app starts
        assertNotNull(ModuleInitProvider.modules);
        assertTrue(ModuleInitProvider.modules.isEmpty());

        // The key separator is hidden (""), so a key splits into its characters: "b1" is module b, order 1.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, ServiceDiscovery.class);
        // The service's info is fetched, given new meta-data and written back through the shadow
        // package manager, which is where the loader reads it.
        ServiceInfo info = app.getPackageManager().getServiceInfo(name, PackageManager.GET_META_DATA);
        info.metaData = new Bundle();
        info.metaData.putString("a5", "");
        info.metaData.putString("b1", "");
        info.metaData.putString("c", "");
        info.metaData.putString("d2", "other");
        info.metaData.putString("xy", "");
        info.metaData.putString("abc", "");
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        ServiceModuleLoader loader = new ServiceModuleLoader(app);
        // Trace: b1 has order 1 and comes before a5 with order 5, c has no order and comes last,
        // and d2, xy and abc are left out.
        assertEquals(Arrays.asList("b", "a", "c"), loader.readModuleNames());
        // None of the names is a class, so collecting gives an empty list, and String, which is
        // not a module, loads as null.
        assertTrue(loader.collectModules().isEmpty());
        assertNull(loader.loadModule(String.class.getName()));
    }
}
