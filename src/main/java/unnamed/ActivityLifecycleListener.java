/*
 * Receives every Activity lifecycle callback from an Application and keeps no state, so the
 * callbacks may arrive in any order. Each of the seven methods only checks its arguments for null
 * through Intrinsics.requireNonNullParameter. onActivitySaveInstanceState also checks its Bundle.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import apkmanager.stringen.v1.H0340455e;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Here the Bundle is checked as well, since the platform hands in a Bundle for the
        // Activity to fill when saving state.
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
        Intrinsics.requireNonNullParameter(bundle, H0340455e._se_v1("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.requireNonNullParameter(activity, H0340455e._se_v1("").intern());
    }
}
