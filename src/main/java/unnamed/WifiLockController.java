/*
 * Keeps a Wi-Fi lock held only while both enabled and foreground are true. setEnabled creates the
 * lock on the first enable. Both setters then call updateLock, which acquires or releases the lock
 * to match the two flags.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import apkmanager.stringen.v1.H0340455e;

public final class WifiLockController {

    public final WifiManager wifiManager;
    public WifiManager.WifiLock wifiLock;
    public boolean enabled;
    public boolean foreground;

    public WifiLockController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(H0340455e._se_v1("").intern());
    }

    public void setEnabled(boolean enabled) {
        if (enabled && wifiLock == null) {
            // Without a WifiManager, the enable request is logged and dropped, and enabled keeps
            // its old value.
            if (wifiManager == null) {
                InfoLogger.info(H0340455e._se_v1("").intern(), H0340455e._se_v1("").intern());
                return;
            }
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, H0340455e._se_v1("").intern());
            // Not reference-counted, so the repeated acquire calls from updateLock are undone by
            // one release.
            wifiLock.setReferenceCounted(false);
        }
        this.enabled = enabled;
        updateLock();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        updateLock();
    }

    public final void updateLock() {
        // Does nothing until a lock exists, for example when setForeground is called before any
        // enable.
        if (wifiLock == null) {
            return;
        }
        if (enabled && foreground) {
            wifiLock.acquire();
        } else {
            wifiLock.release();
        }
    }

}
