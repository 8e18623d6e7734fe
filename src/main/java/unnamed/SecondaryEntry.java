package unnamed;

/** An entry of a {@link ConfigBundle}'s second list. */
public class SecondaryEntry {
}
