/*
 * Holds one MessagePort.Callback in a public final field for the support-library side to call.
 */
package unnamed;

/** A port callback as the support-library WebView calls it, through a reflection handler. */
public class WebMessageCallbackAdapter {
    public final MessagePort.Callback callback;

    public WebMessageCallbackAdapter(MessagePort.Callback callback) {
        this.callback = callback;
    }
}
