/*
 * Lacks AndroidX's removeObserver and its Event enum.
 */
package androidx.lifecycle;

/** Stand-in for AndroidX's Lifecycle: its state, and the observers added to it. */
public abstract class Lifecycle {
    public abstract State getCurrentState();

    /** Adds an observer. */
    public abstract void addObserver(LifecycleObserver observer);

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
