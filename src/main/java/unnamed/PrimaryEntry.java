package unnamed;

/** An entry of a {@link ConfigBundle}'s first list. */
public class PrimaryEntry {
}
