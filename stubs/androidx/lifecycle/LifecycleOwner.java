package androidx.lifecycle;

/** Stand-in for AndroidX's LifecycleOwner: something with a lifecycle. */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
