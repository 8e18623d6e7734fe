/*
 * Exposes shared coroutine dispatchers as static fields that are set once when the class loads,
 * with static getters for the IO and default ones. getCoroutineScope returns
 * ScopeDispatcherHolder.INSTANCE rather than any field here.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();
    public static final CoroutineDispatcher ioDispatcher = IoDispatcherHolder.INSTANCE;
    public static final CoroutineDispatcher unconfinedDispatcher = kotlinx.coroutines.d.c;
    public static final CoroutineDispatcher defaultDispatcher = DefaultDispatcherHolder.INSTANCE;

    public static final CoroutineDispatcher getIoDispatcher() {
        return ioDispatcher;
    }

    public static final CoroutineDispatcher getDefaultDispatcher() {
        return defaultDispatcher;
    }

    public static final ScopeDispatcher getCoroutineScope() {
        return ScopeDispatcherHolder.INSTANCE;
    }
}
