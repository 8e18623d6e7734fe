/*
 * Holds the app's optional custom upgrade listener in one static field.
 */
package com.tencent.bugly.beta.upgrade;

public class UpgradeUi {

    public static class Custom {
        /** The app's own handler of the upgrade UI; while there is none, the upgrade dialog follows the download. */
        public static UpgradeListener listener;
    }
}
