/*
 * Forwards runtime permission requests to the activity; the answer arrives through the activity's
 * permission callback under the same request code.
 */
package unnamed;

import android.app.Activity;

/** Activity calls. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
