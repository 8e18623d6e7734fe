/*
 * Holds only a nested callback type; each message arrives together with a WebMessageCallbacks as
 * its port.
 */
package unnamed;

/** A message port of a web page; its callback is told of each message that arrives. */
public interface MessagePort {
    interface Callback {
        void onMessage(WebMessageCallbacks port, WebMessageCompat message);
    }
}
