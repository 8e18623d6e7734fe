/*
 * Declares a badger's two duties: naming the launchers it supports and setting the badge count,
 * which may fail with ShortcutBadgeException.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

/** Sets the count badge of an app's launcher icon, for the launchers it names. */
public interface LauncherBadger {
    List<String> getSupportedLaunchers();

    void setBadgeCount(Context context, ComponentName componentName, int count) throws ShortcutBadgeException;
}
