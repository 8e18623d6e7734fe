/*
 * Holds a single AppInstance, made lazily, whose engine is built from the application context and
 * a config. initialize supplies a default AppConfig, and getInstance returns null until one of the
 * initialize methods has run.
 */
package unnamed;

import android.content.Context;

/** Keeps the one {@link AppInstance}: made by the first initialize, null before it. */
final class AppInstanceManager {
    private static AppInstance instance;

    private AppInstanceManager() {
    }

    static void initialize(Context context) {
        initializeWithConfig(context, new AppConfig());
    }

    /**
     * Synchronized together with getInstance, so that concurrent first calls build only one
     * engine; once an instance exists, any later context and config are ignored.
     */
    static synchronized void initializeWithConfig(Context context, AppConfig config) {
        if (instance == null) {
            Engine engine = new Engine(context.getApplicationContext(), config);
            instance = new AppInstance() {
                @Override
                public Engine getEngine() {
                    return engine;
                }
            };
        }
    }

    static synchronized AppInstance getInstance() {
        return instance;
    }
}
