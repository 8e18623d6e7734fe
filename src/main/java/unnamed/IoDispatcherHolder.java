/*
 * Keeps one shared CoroutineDispatcher in a static constant; the private constructor stops the
 * class from being instantiated.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** Holds the dispatcher for blocking I/O. */
public final class IoDispatcherHolder {
    public static final CoroutineDispatcher INSTANCE = new CoroutineDispatcher() {
    };

    private IoDispatcherHolder() {
    }
}
