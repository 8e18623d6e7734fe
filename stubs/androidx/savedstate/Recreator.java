/*
 * This stub has no onStateChanged, so nothing is ever recreated, unlike AndroidX's Recreator.
 */
package androidx.savedstate;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Stand-in for AndroidX's Recreator: the observer that brings back an owner's recreated components. */
public final class Recreator implements LifecycleObserver {
    private final LifecycleOwner owner;

    public Recreator(LifecycleOwner owner) {
        this.owner = owner;
    }
}
