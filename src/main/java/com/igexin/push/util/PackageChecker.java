/*
 * Reports the static load flag of SecurityUtils, so the answer is whatever that class recorded
 * when it loaded.
 */
package com.igexin.push.util;

import com.igexin.push.extension.mod.SecurityUtils;

/** Whether the SDK's optional parts are present. */
public final class PackageChecker {
    private PackageChecker() {
    }

    /** Whether the security helper, the SDK's native key library, could be loaded. */
    public static boolean hasHelperClass() {
        return SecurityUtils.loadSuccess;
    }
}
