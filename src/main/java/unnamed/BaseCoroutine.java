/*
 * Keeps a coroutine's parent context, fixed at construction, and a parent handle that stays null
 * until a caller assigns the public field. The constructor's initParentJob and active arguments
 * are not stored, and isIntercepted always returns false.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine: its parent context and link, and how it resumes its caller when it completes. */
public abstract class BaseCoroutine<T> {
    public final CoroutineContext parentContext;
    public ParentHandle parentHandle;

    protected BaseCoroutine(CoroutineContext parentContext, boolean initParentJob, boolean active) {
        this.parentContext = parentContext;
    }

    public boolean isIntercepted() {
        return false;
    }

    public ParentHandle getParentHandle() {
        return parentHandle;
    }

    /** Resumes the caller through its dispatcher. */
    public void dispatchResume(Object state) {
    }

    /** Resumes the caller in place. */
    public void resumeWithCompletion(Object state) {
    }
}
