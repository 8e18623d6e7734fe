/*
 * A continuation that hands its result on to a stored completion, either dispatched through the
 * completion's interceptor or resumed directly. Both paths first pass the result through
 * ResultRecovery.recover against that completion. getCallerFrame exposes the completion as the
 * caller frame when it is a CoroutineFrame, and getParentJob follows the parent handle.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public class CoroutineContinuationImpl<T> extends BaseCoroutine<T> implements CoroutineFrame {
    public Resumable<T> completion;

    @Override
    public final boolean isIntercepted() {
        return true;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        // Read once into a local so the type test and the cast use the same value.
        Resumable<T> completion = this.completion;
        if (completion instanceof CoroutineFrame) {
            return (CoroutineFrame) completion;
        }
        return null;
    }

    @Override
    public void dispatchResume(Object result) {
        // The completion is wrapped by its interceptor, so the resume goes through the dispatcher
        // rather than running on the calling thread.
        CancellableDispatch.resume(IntrinsicsKt__IntrinsicsJvmKt.intercepted(this.completion), ResultRecovery.recover(result, this.completion), null, 2, null);
    }

    @Override
    public void resumeWithCompletion(Object result) {
        Resumable<T> completion = this.completion;
        // Unlike dispatchResume, this resumes the completion directly on the current thread.
        completion.resumeWith(ResultRecovery.recover(result, completion));
    }

    public final OwnerJob getParentJob() {
        ParentHandle parentHandle = getParentHandle();
        if (parentHandle != null) {
            // Yields null when there is no parent handle.
            return parentHandle.getParent();
        }
        return null;
    }

    protected CoroutineContinuationImpl() {
        super(null, false, false);
    }
}
