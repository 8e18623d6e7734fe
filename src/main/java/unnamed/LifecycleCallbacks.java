/*
 * Two callbacks, each handed the Startable it concerns as its owner.
 */
package unnamed;

/** Is told when a {@link Startable} is created and started. */
public interface LifecycleCallbacks {
    void onCreate(Startable owner);

    void onStart(Startable owner);
}
