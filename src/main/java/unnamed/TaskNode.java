/*
 * Abstract lock-free list node with prepare, complete and result hooks, whose cancellation hook
 * does nothing unless overridden.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class TaskNode extends LockFreeLinkedListNode {

    public void onCancelled() {
    }

    public abstract void complete();

    public abstract Object getResult();

    public abstract Symbol prepare(LockFreeLinkedListNode.PrepareOp op);
}
