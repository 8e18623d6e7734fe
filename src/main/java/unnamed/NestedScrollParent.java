package unnamed;

/** A view that takes part in its children's nested scrolling. */
public interface NestedScrollParent {
}
