/*
 * Tracks a per-wait timeout and an optional absolute deadline measured on System.nanoTime;
 * throwIfReached checks for thread interruption and for a passed deadline.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/** How long an operation may wait: a timeout per wait and a deadline, both off until set. */
public class Timeout {
    private long timeoutNanos;
    /**
     * Guards deadlineNanoTime, which keeps its old value after clearDeadline but is then ignored.
     */
    private boolean hasDeadline;
    private long deadlineNanoTime;

    /** Sets the longest wait, in nanoseconds; 0 waits without end. */
    public Timeout timeout(long timeoutNanos) {
        this.timeoutNanos = timeoutNanos;
        return this;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    public long deadlineNanoTime() {
        if (!hasDeadline) {
            // Reading a deadline that was never set, or that has been cleared, is an error.
            throw new IllegalStateException();
        }
        return deadlineNanoTime;
    }

    public Timeout deadline(long duration, TimeUnit unit) {
        hasDeadline = true;
        // e.g. deadline(2, SECONDS) sets it to the current nanoTime plus 2,000,000,000.
        deadlineNanoTime = System.nanoTime() + unit.toNanos(duration);
        return this;
    }

    public Timeout clearTimeout() {
        timeoutNanos = 0;
        return this;
    }

    public Timeout clearDeadline() {
        hasDeadline = false;
        return this;
    }

    /** Throws when the thread was interrupted or the deadline has passed. */
    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            // Thread.interrupted clears the flag, so it is set again before throwing, which lets
            // callers still see the interrupt.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        // Comparing the difference rather than the two values stays correct if nanoTime wraps; a
        // deadline of exactly now counts as passed.
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException();
        }
    }
}
