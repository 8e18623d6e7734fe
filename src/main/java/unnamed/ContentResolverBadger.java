/*
 * Sets an app icon badge count by calling a content provider through the ContentResolver.
 * setBadgeCount remembers the last requested count and skips the call when the same count is asked
 * for again. Otherwise it hands the count to sendBadgeToProvider, which puts it in a Bundle for
 * ContentResolver.call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public class ContentResolverBadger implements LauncherBadger {
    public int count;

    /**
     * Starting at -1 means the first request with any count other than -1 reaches the provider.
     */
    public ContentResolverBadger() {
        this.count = -1;
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.singletonList(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int count) throws ShortcutBadgeException {
        if(this.count == count) {
            return;
        }

        // The cached count is updated before the provider call. If that call throws, a retry with
        // the same count returns early at the check above.
        this.count = count;
        this.sendBadgeToProvider(context, count);
    }

    @TargetApi(11)
    public final void sendBadgeToProvider(Context context, int badge) throws ShortcutBadgeException {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt( XorStringDecoder._se_v1("").intern(), badge);
            context.getContentResolver().call(Uri.parse( XorStringDecoder._se_v1("").intern()),  XorStringDecoder._se_v1("").intern(), null, bundle);
            return;
        }
        catch(Throwable e) {
            // Every Throwable from building the Bundle or from the provider call ends up as a
            // ShortcutBadgeException carrying only a fixed message.
            throw new ShortcutBadgeException( XorStringDecoder._se_v1("").intern());
        }
    }
}
