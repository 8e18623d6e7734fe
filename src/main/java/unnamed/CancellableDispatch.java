/*
 * Resumes a continuation with a result in place; onCancellation, mode and marker are accepted but
 * ignored, so only the result reaches resumeWith.
 */
package unnamed;

/** Resumes a continuation with a result (no dispatcher is installed, so in place). */
public final class CancellableDispatch {
    private CancellableDispatch() {
    }

    public static <T> void resume(Resumable<T> continuation, Object result, Object onCancellation, int mode,
            Object marker) {
        continuation.resumeWith(result);
    }
}
