/*
 * Passes each Timeout operation straight to a replaceable, non-null delegate Timeout. Calls that
 * return a Timeout hand back what the delegate returns, not this wrapper, so chained calls
 * continue on the delegate.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null)
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        this.delegate = delegate;
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout timeout(long timeout) {
        return delegate.timeout(timeout);
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        delegate.throwIfReached();
    }

    @Override
    public Timeout deadline(long deadlineDiff, TimeUnit unit) {
        return delegate.deadline(deadlineDiff, unit);
    }

    public final Timeout getDelegate() {
        return delegate;
    }

    /**
     * Swaps the target for all later forwarded calls, rejects null as the constructor does, and
     * returns this wrapper so the swap can be chained.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null)
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        this.delegate = delegate;
        return this;
    }
}
