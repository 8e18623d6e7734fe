/*
 * Static entry points log a message and then hand initialization to AppInstanceManager, which also
 * supplies the shared instance; subclasses expose their Engine.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public abstract class AppInstance {

    public abstract Engine getEngine();

    /**
     * Both initializers are synchronized on the class, so concurrent calls run one at a time;
     * getInstance takes no lock.
     */
    public static synchronized void initialize(Context context) {
        Log.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        AppInstanceManager.initialize(context);
    }

    public static synchronized void initializeWithConfig(Context context, AppConfig config) {
        Log.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        AppInstanceManager.initializeWithConfig(context, config);
    }

    public static AppInstance getInstance() {
        return AppInstanceManager.getInstance();
    }
}
