/*
 * Keeps a context and a config in final fields; the package-private constructor lets only this
 * package create one.
 */
package unnamed;

import android.content.Context;

/** What an {@link AppInstance} runs on: the application context and the settings it was started with. */
public final class Engine {
    public final Context context;
    public final AppConfig config;

    Engine(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }
}
