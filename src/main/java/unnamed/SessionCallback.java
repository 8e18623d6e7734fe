/*
 * Callback invoked with the ExecutionSession once an ffmpeg session has finished running.
 */
package unnamed;

/** Is told when an ffmpeg session has run. */
public interface SessionCallback {
    void invoke(ExecutionSession session);
}
