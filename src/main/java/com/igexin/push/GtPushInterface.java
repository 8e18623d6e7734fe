/*
 * One method that loads the push SDK from the given Bundle and returns a boolean result.
 */
package com.igexin.push;

import android.os.Bundle;

/** The push SDK's entry that the GTC core hands a load message to. */
public interface GtPushInterface {
    boolean loadSdk(Bundle data);
}
