/*
 * Declares one hook that supplies a WebView response for a resource request.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public abstract class WebRequestInterceptor {
    public abstract WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
}
