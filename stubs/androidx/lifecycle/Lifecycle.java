package androidx.lifecycle;

/** Stand-in for AndroidX's Lifecycle (add-observer under its obfuscated name {@code a}). */
public abstract class Lifecycle {
    public abstract State getCurrentState();

    /** Adds an observer. */
    public abstract void a(LifecycleObserver observer);

    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }
}
