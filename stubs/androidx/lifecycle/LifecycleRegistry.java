package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for AndroidX's LifecycleRegistry: a lifecycle whose owner sets its state. */
public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only stores the observer; observers are never told of state changes, unlike AndroidX's
        // registry.
        observers.add(observer);
    }

    /** Sets the current state. */
    public void setCurrentState(State state) {
        this.state = state;
    }
}
