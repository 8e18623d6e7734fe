/*
 * Wraps a URL and resolves links against it, keeping only results with an HTTP connection type.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** An http or https URL. */
public final class HttpUrl {
    public final URL url;

    public HttpUrl(URL url) {
        this.url = url;
    }

    /** The link resolved against this URL; null when it is not an http or https URL. */
    public HttpUrl resolve(String link) {
        try {
            URL resolved = new URL(url, link);
            // openConnection makes a connection object without connecting; other schemes fail the
            // instanceof test and give null, as does a malformed link.
            return resolved.openConnection() instanceof HttpURLConnection ? new HttpUrl(resolved) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The scheme. */
    public String scheme() {
        return url.getProtocol();
    }
}
