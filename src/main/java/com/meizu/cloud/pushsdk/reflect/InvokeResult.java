/*
 * A plain holder for a reflective call's outcome: value stays null and success false until the
 * caller sets them.
 */
package com.meizu.cloud.pushsdk.reflect;

/** What a reflective call gave back, and whether it succeeded. */
public class InvokeResult<T> {
    public T value;
    public boolean success;
}
