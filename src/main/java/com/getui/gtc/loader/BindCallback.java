/*
 * Called once per handled load message with the push SDK's result, or false for a negative message
 * or any exception.
 */
package com.getui.gtc.loader;

/** Told whether the push SDK took the load message. */
public interface BindCallback {
    void onLoaded(boolean loaded);
}
