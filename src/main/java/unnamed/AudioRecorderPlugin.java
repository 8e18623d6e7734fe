/*
 * Connects Flutter method and event channels to an AudioRecorder. onMethodCall turns each method
 * name into an index and answers through MethodChannel.Result, while state changes go to the event
 * sink as integers: 1 after start or resume, 0 after pause, 2 after stop. The recorder field holds
 * the recorder made by the latest start call; the other calls act on it, or answer a default while
 * it is null. The recording permission is requested with code 1001, and the Result of that request
 * waits in pendingResult until onRequestPermissionsResult answers it.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AudioRecorderPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Only one waiting Result is held. A second request before the system answers overwrites the
     * first, which then gets no reply.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Set by onListen and cleared by onCancel; events sent while it is null are dropped.
     */
    public EventChannel.EventSink eventSink;
    public final Activity activity;
    public AudioRecorder recorder;

    public AudioRecorderPlugin(Activity activity) {
        this.activity = activity;
    }

    public final void requestPermission() {
        // The code 1001 must match the check in onRequestPermissionsResult, or the waiting Result
        // is never answered.
        ActivityHelper.requestPermissions(this.activity, new String[]{XorStringDecoder._se_v1("").intern()}, 1001);
    }

    /**
     * Closes the recorder but keeps the reference, so later calls still reach the closed recorder.
     * A waiting permission Result is dropped without an answer.
     */
    public void release() {
        AudioRecorder audioRecorder = this.recorder;
        if (audioRecorder != null) {
            audioRecorder.close();
        }
        this.pendingResult = null;
    }

    /**
     * Creates an empty temp file in the cache directory and returns its path. On IOException the
     * error is already sent through result and null comes back, so the caller must not answer
     * again.
     */
    public final String createTempFilePath(MethodChannel.Result result) {
        File directory = this.activity.getCacheDir();
        try {
            File tmpfile = File.createTempFile(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), directory);
            return tmpfile.getPath();
        } catch (IOException ex) {
            String message = ex.getMessage();
            result.error( XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(),
                    message);
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * If permission is already granted, the call is answered true at once; otherwise the answer
     * waits for the system's permission result.
     */
    public final void requestPermissionIfNeeded(MethodChannel.Result result) {
        if (!this.hasPermission()) {
            this.pendingResult = result;
            this.requestPermission();
        } else {
            result.success(true);
        }
    }

    public final boolean hasPermission() {
        return ContextHelper.checkSelfPermission(this.activity, XorStringDecoder._se_v1("").intern()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tries AudioRecorderImpl first, then AndroidAudioRecorder, and returns the first that accepts
     * the format, or null if neither does. Each call builds new objects.
     */
    public final AudioRecorder createRecorder(String format) {
        AudioRecorder pcmRecorder = new AudioRecorderImpl();
        if (pcmRecorder.isSupportedFormat(format)) {
            return pcmRecorder;
        } else {
            AudioRecorder androidRecorder = new AndroidAudioRecorder(this.activity);

            if (androidRecorder.isSupportedFormat(format)) {
                return androidRecorder;
            }
        }

        return null;
    }

    public final void sendEvent(int playerState) {
        if (this.eventSink != null) {
            this.eventSink.success(playerState);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        String method = call.method;
        byte index = -1;
        // hashCode picks a candidate and equals confirms it. An unknown name keeps index -1 and
        // falls through to notImplemented.
        switch (method.hashCode()) {
            case -2122989593:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -934426579:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -321287432:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case 3540994:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 106440182:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 109757538:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 115944508:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 171850761:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 806845809:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 1262423501:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 1671767583:
                if (method.equals( XorStringDecoder._se_v1("").intern())) {
                    index = 10;
                }
        }

        // Argument key shared by the start call (index 5) and the format check (index 6).
        String formatKey = XorStringDecoder._se_v1("").intern();
        switch (index) {
            case 0:
                if (this.recorder != null) {
                    // Reports false while no recorder exists yet.
                    result.success(this.recorder.isRecording());
                } else {
                    result.success(false);
                }
                break;
            case 1:
                if (this.recorder != null) {
                    try {
                        // Success is sent before the event, and the event only after resume
                        // returned. A thrown exception sends an error with its message and cause,
                        // and no event.
                        this.recorder.resume();
                        result.success( null);
                        this.sendEvent(1);
                    } catch (Exception ex) {
                        String message = ex.getMessage();
                        Throwable cause = ex.getCause();
                        result.error( XorStringDecoder._se_v1("").intern(),
                                message,
                                cause);
                    }
                } else {
                    result.success( null);
                }
                break;
            case 2:
                if (this.recorder != null) {
                    result.success(this.recorder.isPaused());
                } else {
                    result.success(false);
                }
                break;
            case 3:
                if (this.recorder != null) {
                    try {
                        // Returns the recorder's answer from stop as the call's result, then sends
                        // event 2.
                        String path = this.recorder.stop();
                        result.success(path);
                        this.sendEvent(2);
                    } catch (Exception ex) {
                        String message = ex.getMessage();
                        Throwable cause = ex.getCause();
                        result.error( XorStringDecoder._se_v1("").intern(),
                                message,
                                cause);
                    }
                } else {
                    result.success( null);
                }
                break;
            case 4:
                if (this.recorder != null) {
                    try {
                        this.recorder.pause();
                        result.success( null);
                        this.sendEvent(0);
                    } catch (Exception ex) {
                        String message = ex.getMessage();
                        Throwable cause = ex.getCause();
                        result.error( XorStringDecoder._se_v1("").intern(),
                                message,
                                cause);
                    }
                } else {
                    result.success( null);
                }
                break;
            case 5:
                // The file path is optional. When it is absent a temp file is made, and if that
                // fails the error was already sent, so the method returns.
                String filePath = call.argument( XorStringDecoder._se_v1("").intern());
                if (filePath == null) {
                    filePath = this.createTempFilePath(result);
                    if (filePath == null) {
                        return;
                    }
                }

                String format = call.argument(formatKey);
                // These casts unbox outside the try, so a missing integer argument throws
                // NullPointerException out of onMethodCall with no answer sent.
                int encoder = (Integer) call.argument( XorStringDecoder._se_v1("").intern());
                int samples = (Integer) call.argument( XorStringDecoder._se_v1("").intern());
                int bps = (Integer) call.argument( XorStringDecoder._se_v1("").intern());
                Map levelsArg = call.argument( XorStringDecoder._se_v1("").intern());
                // The field is replaced without closing any earlier recorder. If no recorder
                // supports the format, the field becomes null and start throws
                // NullPointerException, which the catch reports as an error.
                AudioRecorder newRecorder = this.recorder = this.createRecorder(format);

                try {
                    newRecorder.start(filePath, format, encoder, samples, bps, levelsArg);
                    result.success( null);
                    this.sendEvent(1);
                } catch (Exception ex) {
                    String message = ex.getMessage();
                    Throwable cause = ex.getCause();
                    result.error(XorStringDecoder._se_v1("").intern(), message, cause);
                }
                break;
            case 6:
                String format_ = call.argument(formatKey);
                // Support is checked by building recorders and discarding them; the stored
                // recorder is left alone.
                boolean supported = this.createRecorder(format_) != null;
                result.success(supported);
                break;
            case 7:
                this.requestPermissionIfNeeded(result);
                break;
            case 8:
                // Always answers null.
                result.success( null);
                break;
            case 9:
                if (this.recorder != null) {
                    result.success(this.recorder.getLevels());
                } else {
                    result.success( null);
                }
                break;
            case 10:
                // Releases first, then answers success; the recorder reference stays set.
                this.release();
                result.success( null);
                break;
            default:
                result.notImplemented();
        }

    }

    @Override
    public boolean onRequestPermissionsResult(int id, String[] permissions, int[] grantResults) {
        // Handles only code 1001 with a waiting Result. An empty grantResults array, as when the
        // request is cancelled, counts as denied.
        if (id == 1001 && this.pendingResult != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.pendingResult.success(true);
            } else {
                this.pendingResult.success(false);
            }

            this.pendingResult = null;
            // Returning true marks the result as consumed by this plugin.
            return true;
        } else {
            return false;
        }
    }
}
