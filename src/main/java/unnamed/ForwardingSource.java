/*
 * Abstract Source wrapper that holds a non-null delegate, forwards close and timeout to it, and
 * leaves the rest of Source to subclasses; toString shows the concrete subclass's simple name
 * around the delegate's own string.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;

public abstract class ForwardingSource
implements Source
{
    public final Source delegate;

    public ForwardingSource(Source delegate) {

        // Rejected here so that forwarded calls never reach a null delegate.
        if (delegate==null) {

            throw new IllegalArgumentException(
                        XorStringDecoder._se_v1("").intern()
            );
        }

        this.delegate = delegate;
    }

    public final Source getDelegate() {

        return delegate;
    }

    @Override
    public void close()
    throws IOException
    {
        delegate.close();
    }

    @Override
    public Timeout timeout() {

        return delegate.timeout();
    }

    @Override
    public String toString() {

        return getClass().getSimpleName() + XorStringDecoder._se_v1("").intern()
                + delegate.toString() + XorStringDecoder._se_v1("").intern()
                ;
    }
}
