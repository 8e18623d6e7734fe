package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Stand-in for AndroidX's SavedStateRegistry: attached once to a lifecycle, it takes the state
 * restored and hands it on when the state is saved.
 */
public final class SavedStateRegistry {
    private boolean attached;
    private Bundle restoredState;

    /** Attaches to the owner's lifecycle. */
    public void performAttach(Lifecycle lifecycle) {
        if (attached) {
            throw new IllegalStateException();
        }
        attached = true;
    }

    /** Takes the restored state. */
    public void performRestore(Bundle savedState) {
        restoredState = savedState;
    }

    /** Saves the state into a bundle. */
    public void performSave(Bundle outBundle) {
        if (restoredState != null) {
            // AndroidX nests the restored entries and its providers' states under one key; this
            // stub copies the restored entries straight in.
            outBundle.putAll(restoredState);
        }
    }
}
