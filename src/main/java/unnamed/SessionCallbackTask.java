/*
 * Runs one FFmpeg session synchronously on the executing thread and then notifies callbacks, first
 * the session's own and then the global one. Each callback runs in its own try/catch, so an
 * exception in the first is logged and does not stop the second.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public class SessionCallbackTask implements Runnable {

    public final SessionCallback sessionCallback;
    public final ExecutionSession session;

    public SessionCallbackTask(final ExecutionSession session) {
        this.session = session;
        // Captured at construction, so a callback assigned to the session later is not used by
        // this task.
        sessionCallback = session.getSessionCallback();
    }

    @Override
    public void run() {
        // Blocks until execution returns; callbacks run only afterwards.
        FFmpegKitConfig.ffmpegExecute(session);
        final String TAG = XorStringDecoder._se_v1("").intern();
        if (sessionCallback != null) {
            try {
                sessionCallback.invoke(session);
            } catch (final Exception e) {
                Log.e(TAG, String.format(XorStringDecoder._se_v1("").intern(), ExceptionFormatter.toText(e)));
            }
        }
        // Read at run time, unlike the session callback, so the current global callback is used.
        final SessionCallback globalSessionCallback = FFmpegKitConfig.getGlobalSessionCallback();
        if (globalSessionCallback != null) {
            try {
                globalSessionCallback.invoke(session);
            } catch (final Exception e) {
                Log.e(TAG, String.format(XorStringDecoder._se_v1("").intern(), ExceptionFormatter.toText(e)));
            }
        }
    }
}
