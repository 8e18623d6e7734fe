package unnamed;

/** Takes the values a {@link CollectableFlow} emits. */
public interface ValueCollector<T> {
}
