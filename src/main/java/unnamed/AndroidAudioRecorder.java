/*
 * Records microphone audio with the platform MediaRecorder, taking its output format and encoder
 * from a format name through formatFor. start releases any earlier recorder, then configures and
 * starts a new one; pause and resume toggle the paused flag; stop ends the take and returns the
 * last path. close releases the recorder and clears the paused flag, and it can be called in any
 * state.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaRecorder;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashMap;
import java.util.Map;

/** Records compressed audio with Android's MediaRecorder: AAC in MPEG-4, or AMR (narrow or wide band) in 3GP. */
public class AndroidAudioRecorder implements AudioRecorder {
    private final Activity activity;
    private MediaRecorder recorder;
    private String path;
    /**
     * True only between pause and resume or close; isRecording reports false while it is set.
     */
    private boolean paused;

    public AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    /** The output format and encoder of a format name, null when unsupported. */
    private static int[] formatFor(String format) {
        if (format.equals(XorStringDecoder._se_v1("").intern())) {
            return new int[] {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC};
        }
        if (format.equals(XorStringDecoder._se_v1("").intern())) {
            return new int[] {MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.AMR_NB};
        }
        if (format.equals(XorStringDecoder._se_v1("").intern())) {
            return new int[] {MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.AMR_WB};
        }
        return null;
    }

    @Override
    public boolean isSupportedFormat(String format) {
        return formatFor(format) != null;
    }

    @Override
    public void start(String path, String format, int bitrate, int sampleRate, int channels,
            Map<String, Object> params) throws Exception {
        // Releasing first means a repeated start never leaves an earlier MediaRecorder holding the
        // microphone.
        close();
        int[] outputAndEncoder = formatFor(format);
        recorder = new MediaRecorder(activity);
        // MediaRecorder needs this order: audio source, then output format, then encoder and its
        // settings, then output file, prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(outputAndEncoder[0]);
        recorder.setAudioEncoder(outputAndEncoder[1]);
        recorder.setAudioEncodingBitRate(bitrate);
        recorder.setAudioSamplingRate(sampleRate);
        // Clamped to 1 or 2 channels, so 0 becomes 1 and 6 becomes 2.
        recorder.setAudioChannels(Math.min(2, Math.max(1, channels)));
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        // Set only after start returns, so a failed start leaves the previous path in place for
        // stop.
        this.path = path;
    }

    @Override
    public boolean isRecording() {
        return recorder != null && !paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        if (recorder != null) {
            recorder.pause();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (recorder != null) {
            recorder.resume();
            paused = false;
        }
    }

    @Override
    public String stop() {
        if (recorder != null) {
            recorder.stop();
        }
        close();
        // Returns the path of the last successful start, even when no recorder is open.
        return path;
    }

    /** The level of the loudest sound since the last call, in dB below full scale. */
    @Override
    public Map<String, Object> getLevels() {
        Map<String, Object> levels = new HashMap<>();
        // Example: an amplitude of 16384 gives 20 × log10(0.5) ≈ −6.02 dB; an amplitude of 0, or
        // no recorder, gives the floor of −160.
        int amplitude = recorder == null ? 0 : recorder.getMaxAmplitude();
        levels.put(XorStringDecoder._se_v1("").intern(), amplitude > 0 ? 20 * Math.log10(amplitude / 32768.0) : -160.0);
        return levels;
    }

    @Override
    public void close() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        paused = false;
    }
}
