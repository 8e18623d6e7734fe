/*
 * A marker Settings interface and its one default implementation, whose private constructor leaves
 * INSTANCE as the only instance.
 */
package unnamed;

/** The settings a {@link SettingsHolder} holds, and their default values. */
public final class Defaults {
    private Defaults() {
    }

    public interface Settings {
    }

    public static final class DefaultValues implements Settings {
        public static final DefaultValues INSTANCE = new DefaultValues();

        private DefaultValues() {
        }
    }
}
