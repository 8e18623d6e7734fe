/*
 * Entries come back as a Set, so no two are equal by equals.
 */
package unnamed;

import java.util.Set;

/** Gives the entries of a data set. */
public interface EntryProvider {
    Set<Entry> getEntries();
}
