/*
 * Implementations give the SessionCallback to be invoked for this session.
 */
package unnamed;

/** An ffmpeg session, with the callback to tell when it has run. */
public interface ExecutionSession {
    SessionCallback getSessionCallback();
}
