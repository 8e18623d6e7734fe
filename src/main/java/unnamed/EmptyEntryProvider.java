package unnamed;

import java.util.Collections;
import java.util.Set;

/** An {@link EntryProvider} for data sets that always contain zero entries. */
public final class EmptyEntryProvider implements EntryProvider {

  @Override
  public Set<Entry> getEntries() {
    return Collections.emptySet();
  }
}
