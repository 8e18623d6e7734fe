package kotlin.coroutines;

import unnamed.TwoArgFunction;

/**
 * Stand-in for Kotlin's CoroutineContext, shadowing kotlin-stdlib's: the tree folds a context with its own
 * two-argument function type, which the real interface does not take.
 */
public interface CoroutineContext {
    <R> R fold(R initial, TwoArgFunction<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    CoroutineContext plus(CoroutineContext context);

    /**
     * Kotlin's Element also declares its key; this one declares nothing.
     */
    interface Element extends CoroutineContext {
    }

    interface Key<E extends Element> {
    }
}
