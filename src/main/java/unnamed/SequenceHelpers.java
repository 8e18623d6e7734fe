package unnamed;

/** The base of the sequence helpers. */
public class SequenceHelpers {
}
