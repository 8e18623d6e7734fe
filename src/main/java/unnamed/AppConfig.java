package unnamed;

/** The settings an {@link AppInstance} may be started with. */
public class AppConfig {
}
