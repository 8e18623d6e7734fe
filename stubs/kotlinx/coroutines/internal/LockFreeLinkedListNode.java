package kotlinx.coroutines.internal;

/** Stand-in for kotlinx's lock-free list node, with its prepare operation type. */
public class LockFreeLinkedListNode {

    public abstract static class PrepareOp {
    }
}
