/*
 * Keeps names in a static insertion-ordered set under the class lock, so repeated loads of one
 * name store it only once.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Records the media modules that are loaded into the app, by name. */
public final class NativeLoader {
    private static final Set<String> loaded = new LinkedHashSet<>();

    private NativeLoader() {
    }

    public static synchronized void load(String name) {
        loaded.add(name);
    }
}
