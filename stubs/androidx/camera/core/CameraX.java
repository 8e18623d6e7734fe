package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for CameraX. No camera device is here: use cases are bound and unbound only. */
public final class CameraX {
    private static final List<UseCase> bound = new CopyOnWriteArrayList<>();

    private CameraX() {
    }

    /** Binds use cases to a lifecycle owner. */
    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        // The owner is ignored; CameraX binds the use cases to its lifecycle.
        bound.addAll(Arrays.asList(useCases));
    }

    /** Unbinds all use cases. */
    public static void unbindAll() {
        bound.clear();
    }
}
