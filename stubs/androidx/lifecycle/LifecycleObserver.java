package androidx.lifecycle;

/** Stand-in for AndroidX's LifecycleObserver: follows a lifecycle. */
public interface LifecycleObserver {
}
