/*
 * Read-only view of one Throwable for the formatter to walk. Each getter reads the throwable at
 * call time, and the frame, suppressed and cause getters wrap what they find in new StackFrame or
 * ThrowableInfo objects.
 */
package unnamed;

/** What the formatter reads of a throwable: class, message, frames, suppressed ones and cause. */
public class ThrowableInfo {
    private final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getClassName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public StackFrame[] getStackFrames() {
        // A new array is built on every call; a throwable with no recorded frames gives an empty
        // array.
        StackTraceElement[] elements = throwable.getStackTrace();
        StackFrame[] frames = new StackFrame[elements.length];
        for (int i = 0; i < elements.length; i++) {
            frames[i] = new StackFrame(elements[i]);
        }
        return frames;
    }

    public ThrowableInfo[] getSuppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        // Gives an empty array when nothing was suppressed.
        ThrowableInfo[] infos = new ThrowableInfo[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            infos[i] = new ThrowableInfo(suppressed[i]);
        }
        return infos;
    }

    public ThrowableInfo getCause() {
        Throwable cause = throwable.getCause();
        // Null marks the end of the cause chain, so a caller can follow getCause until it returns
        // null.
        return cause == null ? null : new ThrowableInfo(cause);
    }
}
