/*
 * Holds one WebMessageCompat in a public final field for the support-library side to read.
 */
package unnamed;

/** A web message as the support-library WebView reads it, through a reflection handler. */
public class WebMessageAdapter {
    public final WebMessageCompat message;

    public WebMessageAdapter(WebMessageCompat message) {
        this.message = message;
    }
}
