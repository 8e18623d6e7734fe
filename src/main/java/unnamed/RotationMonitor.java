/*
 * Reports display rotation changes, reading the default display's rotation on each orientation
 * sensor event and notifying the listener only when the value differs from the last one seen.
 * start calls stop first, so at most one sensor listener is active; stop disables it and clears
 * the fields.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import apkmanager.stringen.v1.XorStringDecoder;

public class RotationMonitor {
    public WindowManager windowManager;
    public OrientationEventListener listener;
    public RotationListener callback;
    public int rotation;

    public RotationMonitor() {}

    public void start(Context context, RotationListener callback) {
        stop();
        context = context.getApplicationContext();
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        OrientationEventListener l = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Fields are read on every event, so nothing is reported once stop() has cleared them
                WindowManager wm = windowManager;
                RotationListener cb = RotationMonitor.this.callback;
                if (windowManager == null || cb == null)
                    return;
                int newRotation = wm.getDefaultDisplay().getRotation();
                // Only changes are reported: going from 0 to 1 notifies once, and further events
                // that still read 1 are ignored.
                if (newRotation == rotation)
                    return;
                rotation = newRotation;
                cb.onRotationChanged(newRotation);
            }
        };
        listener = l;
        l.enable();
        // The baseline is taken at start, so the rotation already in place is not reported as a
        // change.
        rotation = windowManager.getDefaultDisplay().getRotation();
    }

    public void stop() {
        OrientationEventListener l = listener;
        if (l != null)
            l.disable();
        listener = null;
        windowManager = null;
        callback = null;
    }
}
