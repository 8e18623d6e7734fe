/*
 * Returns a finished coroutine's state unchanged as the value the caller resumes with; null stays
 * null.
 */
package unnamed;

/** Turns a coroutine's completed state into the result its caller is resumed with. */
public final class ResultRecovery {
    private ResultRecovery() {
    }

    public static Object recover(Object state, Resumable<?> continuation) {
        return state;
    }
}
