/*
 * Ties a SavedStateRegistry to a LifecycleOwner's lifecycle. performAttach must run while the
 * lifecycle is still INITIALIZED: it adds a Recreator observer, attaches the registry to the
 * lifecycle and sets attached. performRestore attaches first when needed and must run before
 * STARTED, and performSave writes the registry's state into the given bundle. Instances are made
 * through the static create, which goes through the Companion factory.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import apkmanager.stringen.v1.XorStringDecoder;

public final class SavedStateRegistryController {
    /**
     * Shared factory instance behind the static create.
     */
    public static final Factory Companion = new Factory(null);
    public final SavedStateRegistry savedStateRegistry;
    public final LifecycleOwner owner;
    /**
     * Set only by performAttach, so performRestore attaches at most once on its own.
     */
    public boolean attached;

    public SavedStateRegistryController(LifecycleOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    /**
     * The marker argument is ignored, and the factory passes null for it.
     */
    public /* synthetic */ SavedStateRegistryController(LifecycleOwner owner, DefaultsMarker marker) {
        /*
           * To get an instance of this class call {@link #create(LifecycleOwner)}.
           */
        this(owner);
    }

    public static final SavedStateRegistryController create(LifecycleOwner owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // A lifecycle already past INITIALIZED, for example CREATED, makes attaching throw.
        if (!(lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED)) {
            throw new IllegalStateException(
                    XorStringDecoder.decodeString("").intern()
                            .toString());
        }
        // The Recreator observer is registered on the lifecycle before the registry attaches to
        // it.
        lifecycle.addObserver(new Recreator(this.owner));
        this.savedStateRegistry.performAttach(lifecycle);
        this.attached = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!this.attached) {
            performAttach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        // isAtLeast(STARTED) rejects STARTED and RESUMED, so restoring works only in INITIALIZED
        // or CREATED.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException(
                    (XorStringDecoder.decodeString("").intern()
                            + lifecycle.getCurrentState())
                            .toString());
        }
        this.savedStateRegistry.performRestore(savedState);
    }

    public final void performSave(Bundle outBundle) {
        Intrinsics.checkParameterIsNotNull(outBundle, XorStringDecoder.decodeString("").intern());
        this.savedStateRegistry.performSave(outBundle);
    }


    /**
     * A factory to create a {@link SavedStateRegistryController} associated with a
     * {@link LifecycleOwner}.
     */

    public static final class Factory {
        public Factory() {
        }

        public /* synthetic */ Factory(DefaultsMarker c) {
            this();
        }

        public final SavedStateRegistryController create(LifecycleOwner owner) {
            Intrinsics.checkParameterIsNotNull(owner, XorStringDecoder.decodeString("").intern());
            // Passes null as the marker to the forwarding constructor.
            return new SavedStateRegistryController(owner, null);
        }
    }
}
