package unnamed;

/** A model that a {@link TypedFactory} creates. */
public interface Model {
}
