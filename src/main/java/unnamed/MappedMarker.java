package unnamed;

/** Marks an iterator that belongs to a sequence. */
public interface MappedMarker {
}
