/*
 * Forwards onStart to the owner and leaves onCreate empty.
 */
package unnamed;

public class StartObserver implements LifecycleCallbacks {
    @Override public void onStart(Startable owner) {
        owner.onStart();
    }

    @Override public void onCreate(Startable owner){}
}
