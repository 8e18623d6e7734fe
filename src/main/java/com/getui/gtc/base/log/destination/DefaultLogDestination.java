/*
 * Writes each message to Android logcat with the SDK priority shifted up by one.
 */
package com.getui.gtc.base.log.destination;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/** Logcat: the SDK's levels 1 (verbose) to 5 (error) are Android's 2 to 6. */
public class DefaultLogDestination implements ILogDestination {

    @Override
    public void log(int priority, String tag, String message) {
        // For example, SDK debug 2 becomes 3, which is Log.DEBUG.
        Log.println(priority + 1, tag, message);
    }
}
