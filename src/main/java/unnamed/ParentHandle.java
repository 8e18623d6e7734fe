/*
 * Exposes one getter that gives the OwnerJob standing as the coroutine's parent.
 */
package unnamed;

/** A coroutine's link to its parent job. */
public interface ParentHandle {
    OwnerJob getParent();
}
