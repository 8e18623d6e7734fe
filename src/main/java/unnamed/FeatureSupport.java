/*
 * Each Feature stores one API level, compared against the running device's SDK level.
 */
package unnamed;

import android.os.Build;

/** Where a WebView feature is available: in the framework from an API level on, or in a support-library WebView. */
public final class FeatureSupport {
    private FeatureSupport() {
    }

    public static class Feature {
        private final int frameworkApiLevel;

        public Feature(int frameworkApiLevel) {
            this.frameworkApiLevel = frameworkApiLevel;
        }

        public boolean isSupportedByFramework() {
            // With level 26, a device on API 26 or later reports support and one on 25 does not.
            return Build.VERSION.SDK_INT >= frameworkApiLevel;
        }

        /** No support-library WebView provider is installed here. */
        public boolean isSupportedByWebView() {
            return false;
        }
    }
}
