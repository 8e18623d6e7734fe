/*
 * Searches the app's own manifest services for one that can be assigned to a given class. Also
 * broadcasts a launcher badge count through the shared PushConfig context.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Pair;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;

/** The app's manifest components of the SDK, and the launcher badge. */
public final class PushComponentHelper {
    private PushComponentHelper() {
    }

    /** The service the manifest declares that is the given class or extends it, with its class; nulls if none. */
    public static Pair<ServiceInfo, Class<?>> findServiceFor(Context context, Class<?> base) {
        try {
            // Without GET_SERVICES, services comes back null and the loop sees no entries.
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                // A name that cannot be loaded throws here, which ends the whole search with the
                // null pair instead of skipping that one entry.
                Class<?> declared = Class.forName(service.name);
                // The first match in manifest order wins, and a service of the base class itself
                // also matches.
                if (base.isAssignableFrom(declared)) {
                    return new Pair<ServiceInfo, Class<?>>(service, declared);
                }
            }
        } catch (Throwable ignored) {
        }
        // A miss still returns a pair, so callers must check its fields, not the pair, for null.
        return new Pair<>(null, null);
    }

    /** Asks the launcher to show the count on the app's icon. */
    public static void updateBadgeCount(int count, boolean show) {
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        // When show is false the count sent is 0; for example, (5, false) sends 0.
        intent.putExtra(XorStringDecoder._se_v1("").intern(), show ? count : 0);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), PushConfig.context.getPackageName());
        PushConfig.context.sendBroadcast(intent);
    }
}
