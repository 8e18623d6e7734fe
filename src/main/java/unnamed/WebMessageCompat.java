/*
 * Immutable pair of a message's text and the ports sent along with it.
 */
package unnamed;

/** A web message: its text and the ports it carries. */
public class WebMessageCompat {
    private final String data;
    private final WebMessageCallbacks[] ports;

    public WebMessageCompat(String data, WebMessageCallbacks[] ports) {
        this.data = data;
        this.ports = ports;
    }

    public String getData() {
        return data;
    }

    public WebMessageCallbacks[] getPorts() {
        // Returns the array given to the constructor, not a copy, so changes to it show through.
        return ports;
    }
}
