package unnamed;

/** The data a {@link PayloadTransform} takes and gives. */
public interface Payload {
}
