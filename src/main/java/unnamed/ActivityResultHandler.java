/*
 * Passes the outcome of one activity launched with request code 5672353 to onSuccess as a boolean,
 * true only for RESULT_OK. If reporting throws, onError gets two fixed strings and the exception's
 * localized message, and the result still counts as handled.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import apkmanager.stringen.v1.H0340455e;

import io.flutter.plugin.common.PluginRegistry;

public final class ActivityResultHandler implements PluginRegistry.ActivityResultListener {
    public final UnaryFunction<Object, UnitResult> onSuccess;
    public final TernaryFunction<String, String, Object, UnitResult> onError;
    public boolean handled;

    public ActivityResultHandler(final UnaryFunction<Object, UnitResult> onSuccess, final TernaryFunction<? super String, ? super String, Object, UnitResult> onError) {
        Intrinsics.checkNotNullParameter(onSuccess, H0340455e._se_v1("").intern());
        Intrinsics.checkNotNullParameter(onError, H0340455e._se_v1("").intern());
        this.onSuccess = onSuccess;
        this.onError = (TernaryFunction<String, String, Object, UnitResult>)onError;
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            // Returning false leaves other request codes, and any delivery after the first, to the
            // next registered listener.
            if (this.handled || requestCode != 5672353) {
                return false;
            }
            // Set before onSuccess runs, so a second delivery is ignored even if the callback
            // throws.
            this.handled = true;
            this.onSuccess.invoke(resultCode == Activity.RESULT_OK);
            return true;
        }
        catch (Exception ex) {
            this.onError.invoke(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern(), ex.getLocalizedMessage());
            return true;
        }
    }
}
