/*
 * Lists how the push client runs; there is one mode.
 */
package com.meizu.cloud.pushsdk.manager.util;

/** How the push client runs. */
public enum Mode {
    DEFAULT
}
