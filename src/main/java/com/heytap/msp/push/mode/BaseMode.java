/*
 * Root of the push message models; each subclass returns a constant type code.
 */
package com.heytap.msp.push.mode;

/** A message read from a push intent; its type says which kind. */
public abstract class BaseMode {
    public abstract int getType();
}
