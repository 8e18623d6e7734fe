/*
 * Namespace class for WebView callback interfaces; VisualStateListener reports completion with the
 * id of its request.
 */
package unnamed;

/** The callback types of the WebView helpers. */
public final class WebViewSupport {
    private WebViewSupport() {
    }

    /** Is told when the WebView has drawn the state it had when the request was made. */
    public interface VisualStateListener {
        void onComplete(long requestId);
    }
}
