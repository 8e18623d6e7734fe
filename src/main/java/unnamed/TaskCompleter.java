/*
 * Holds one task outcome; the setters and cancel synchronize on the instance and check the flags
 * before writing anything.
 */
package unnamed;

// Completes a pending task once, with a result or an exception; a cancelled task takes neither.
public class TaskCompleter<TResult> implements Cancelable<TResult> {
    public TResult result;

    public Exception exception;

    /**
     * Set by the first setResult or setException that gets through, and true from then on.
     */
    public boolean complete;

    /**
     * Set only while the task is not complete, so through these methods complete and cancelled are
     * never both true.
     */
    public boolean cancelled;

    public synchronized void setResult(TResult result) {
        if (!complete && !cancelled) {
            this.result = result;
            complete = true;
        }
    }

    public synchronized void setException(Exception exception) {
        if (!complete && !cancelled) {
            this.exception = exception;
            complete = true;
        }
    }

    @Override
    public synchronized void cancel() {
        if (!complete) {
            cancelled = true;
        }
    }
}
