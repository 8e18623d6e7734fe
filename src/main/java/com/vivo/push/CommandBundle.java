/*
 * Wraps a Bundle and stores the sender's and the target's package names under fixed keys, when
 * they are given, before any command fields are added.
 */
package com.vivo.push;

import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

/** A {@link PushBundle} that also carries the sending and the target package when they are given. */
public final class CommandBundle extends PushBundle {
    public CommandBundle(String packageName, String targetPackage, Bundle bundle) {
        super(bundle);
        // A null name is left out rather than stored as null.
        if (packageName != null) {
            putString(XorStringDecoder._se_v1("").intern(), packageName);
        }
        if (targetPackage != null) {
            putString(XorStringDecoder._se_v1("").intern(), targetPackage);
        }
    }
}
