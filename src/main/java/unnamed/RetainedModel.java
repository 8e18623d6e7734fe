/*
 * Base class for retained models; onCleared does nothing unless a subclass overrides it.
 */
package unnamed;

/** A model kept across configuration changes; told when it is no longer used. */
public abstract class RetainedModel {
    public void onCleared() {
    }
}
