/*
 * Each frame gives the frame that called it, so frames form a chain toward the caller.
 */
package unnamed;

/** A frame of a coroutine's call stack. */
public interface CoroutineFrame {
    CoroutineFrame getCallerFrame();
}
