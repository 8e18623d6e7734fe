/*
 * Contract for a microphone recorder: check a format, start writing to a path, pause, resume, stop
 * to get the path back, read levels, and close to release.
 */
package unnamed;

import java.util.Map;

/** Records audio from the microphone to a file in a format. */
public interface AudioRecorder {
    boolean isSupportedFormat(String format);

    void start(String path, String format, int bitrate, int sampleRate, int channels, Map<String, Object> params)
            throws Exception;

    boolean isRecording();

    boolean isPaused();

    void pause();

    void resume();

    /** Stops and gives the file's path. */
    String stop();

    Map<String, Object> getLevels();

    void close();
}
