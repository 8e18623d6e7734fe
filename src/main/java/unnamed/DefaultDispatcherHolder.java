/*
 * One dispatcher is made at class load and shared through a static field.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** Holds the default dispatcher. */
public final class DefaultDispatcherHolder {
    public static final CoroutineDispatcher INSTANCE = new CoroutineDispatcher() {
    };

    private DefaultDispatcherHolder() {
    }
}
