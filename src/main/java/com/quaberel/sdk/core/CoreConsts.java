/*
 * Constant tables for the core package, with Device giving each device kind a fixed integer code
 * and NONE (0) meaning no match.
 */
package com.quaberel.sdk.core;

public final class CoreConsts {

    /** The device kinds that the detector tells apart, each with its code. */
    public enum Device {
        NONE(0),
        SMARTISAN(1),
        HISENSE(2),
        SONY(3);

        /**
         * Explicit codes rather than ordinals, so reordering the constants doesn't change stored
         * or compared values.
         */
        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
