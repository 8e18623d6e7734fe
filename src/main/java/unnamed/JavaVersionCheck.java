/*
 * Forwards to Gson's JavaVersion helper, so the answer follows Gson's own reading of the runtime.
 */
package unnamed;

import com.google.gson.internal.JavaVersion;

/** Whether the runtime is Java 9 or later, as Gson tells it. */
public final class JavaVersionCheck {
    private JavaVersionCheck() {
    }

    public static boolean isJava9OrLater() {
        return JavaVersion.isJava9OrLater();
    }
}
