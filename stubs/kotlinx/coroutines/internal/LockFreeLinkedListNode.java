package kotlinx.coroutines.internal;

/** Stand-in for kotlinx's lock-free list node, with its prepare operation type (obfuscated name {@code b}). */
public class LockFreeLinkedListNode {

    public abstract static class b {
    }
}
