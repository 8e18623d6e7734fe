package androidx.fragment.app;

import android.util.Log;

/** Stand-in for AndroidX's FragmentManager: whether its log at a level is on. */
public class FragmentManager {
    public static boolean isLoggingEnabled(int level) {
        // Lacks FragmentManager's global debug switch.
        return Log.isLoggable(FragmentManager.class.getSimpleName(), level);
    }
}
