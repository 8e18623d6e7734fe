package kotlinx.coroutines;

/** Stand-in for kotlinx's CoroutineDispatcher: the thread policy a coroutine runs under; a type only. */
public abstract class CoroutineDispatcher {
}
