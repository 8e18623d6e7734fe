/*
 * Checks whether the device declares one fixed system feature, returning false when the Context or
 * its PackageManager is null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.XorStringDecoder;

public class SystemFeatureUtil {
    public static class PackageFeatureHelper {
        public static boolean hasSystemFeature(PackageManager pm) {
            return pm.hasSystemFeature(XorStringDecoder._se_v1("").intern());
        }
    }

    public static boolean hasPackageFeature(Context ctx) {
        // Short-circuiting stops at the first null, and getPackageManager is called once for the
        // check and again for the lookup.
        return ctx != null && ctx.getPackageManager() != null && PackageFeatureHelper.hasSystemFeature(ctx.getPackageManager());
    }
}
