package unnamed;

/** The dispatcher of a coroutine scope. */
public class ScopeDispatcher {
}
