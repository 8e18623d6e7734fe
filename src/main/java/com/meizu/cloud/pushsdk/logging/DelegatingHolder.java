/*
 * Holds a required delegate and returns it from getTarget, unless a non-null override is set, in
 * which case the override wins; a null delegate is rejected with a RuntimeException.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.XorStringDecoder;

public class DelegatingHolder<T> {
    private T delegate;
    private T override;

    public DelegatingHolder(T delegate) {
        if (delegate == null) {
            throw new RuntimeException(XorStringDecoder._se_v1("").intern());
        }

        this.delegate = delegate;
    }

    public T getTarget() {
        if (this.override != null) {
            return this.override;
        }

        return this.delegate;
    }
}
