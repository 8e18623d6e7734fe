/*
 * Holds one shared ScopeDispatcher, created when the class loads; the class itself cannot be
 * instantiated.
 */
package unnamed;

/** Holds the scope dispatcher. */
public final class ScopeDispatcherHolder {
    public static final ScopeDispatcher INSTANCE = new ScopeDispatcher();

    private ScopeDispatcherHolder() {
    }
}
