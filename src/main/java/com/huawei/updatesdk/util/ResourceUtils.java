/*
 * Finds resource IDs by name and type in the app's own package. The first Context's Resources and
 * package name are cached in static fields and used for all later lookups. getIdentifier returns 0
 * when no match exists.
 */
package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.log.UpdateLogger;

public final class ResourceUtils {
    private static String cachedPackageName;
    private static Resources resources;

    public static int findResourceId(Context cxt, String name) {
        return findResourceIdOfType(cxt, name, XorStringDecoder._se_v1("").intern());
    }

    public static int findNamedResourceId(Context cxt, String name) {
        return findResourceIdOfType(cxt, name, XorStringDecoder._se_v1("").intern());
    }

    public static int findTypedResourceId(Context cxt, String name) {
        return findResourceIdOfType(cxt, name, XorStringDecoder._se_v1("").intern());
    }

    private static int findResourceIdOfType(Context cxt, String name, String type) {
        // The Resources object is cached from the first caller, so later Contexts passed in do not
        // change which Resources are searched.
        if (resources == null) {
            resources = cxt.getResources();
        }
        return resources.getIdentifier(name, type, getCachedPackageName(cxt));
    }

    private static String getCachedPackageName(Context cxt) {
        if (cachedPackageName == null) {
            cachedPackageName = cxt.getPackageName();
        }
        return cachedPackageName;
    }

    public static String getStringResource(Context cxt, String name) {
        try {
            // An ID of 0 from a failed lookup makes getString throw NotFoundException, which is
            // logged with the name and turned into an empty string.
            return cxt.getResources().getString(findResourceIdOfType(cxt, name, XorStringDecoder._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            UpdateLogger.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + name);
            return "";
        }
    }
}
