package unnamed;

/** An entry of a data set. */
public interface Entry {
}
