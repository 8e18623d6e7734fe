/*
 * Sorts the result of one permission request into two public lists, replacing whatever the
 * previous request left there.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Keeps which permissions the last permission request of the photo plugin got and which it was refused. */
public final class PermissionHandler {
    public final List<String> granted = new ArrayList<>();
    public final List<String> denied = new ArrayList<>();

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both lists are cleared first, so they hold only the latest result; requestCode is never
        // looked at.
        granted.clear();
        denied.clear();
        // Stops at the shorter array, so entries without a partner are dropped; any result other
        // than PERMISSION_GRANTED counts as denied.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
    }
}
