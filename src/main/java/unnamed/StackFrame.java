/*
 * Wraps a single StackTraceElement, exposed by public final field and getter alike.
 */
package unnamed;

public class StackFrame {

    /** The actual stack frame. */
    public final StackTraceElement element;

    public StackFrame( StackTraceElement element ) {
        this.element = element;
    }

    public StackTraceElement getElement() {
        return this.element;
    }
}
