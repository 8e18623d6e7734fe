/*
 * Coroutine context that carries a Throwable next to another context and forwards all four
 * CoroutineContext operations to that delegate.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextWithError implements CoroutineContext {
    public final Throwable failure;
    public final CoroutineContext delegate;

    public ContextWithError(Throwable failure, CoroutineContext delegate) {
        this.failure = failure;
        this.delegate = delegate;
    }

    @Override
    public <R> R fold(R initial, TwoArgFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return delegate.minusKey(key);
    }

    /**
     * Returns the delegate's combination, so the result is a plain context without failure.
     * minusKey behaves the same way.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }
}
