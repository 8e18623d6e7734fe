/*
 * Converts between the platform's WebView messaging types and the program's WebMessageCompat,
 * MessagePort.Callback and WebViewSupport.VisualStateListener, and otherwise forwards each call
 * unchanged to the WebView, WebSettings, WebMessagePort or WebResourceError passed in. No state is
 * kept; each method works only on its arguments. Port arrays pass through WebMessagePortAdapter in
 * both directions, so a message keeps its ports when crossing between the two types.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Static wrappers around {@link WebView}, {@link WebSettings} and {@link WebMessagePort} calls.
 */
public class WebViewHelper {
    public static void closeMessagePort(WebMessagePort port) {
        port.close();
    }

    public static WebMessage toWebMessage(WebMessageCompat message) {
        // The data is passed as is, while the compat ports are turned into platform ports by
        // WebMessagePortAdapter.toPorts.
        return new WebMessage(
                message.getData(),
                WebMessagePortAdapter.toPorts(message.getPorts()));
    }

    public static WebMessagePort[] createWebMessageChannel(WebView webView) {
        return webView.createWebMessageChannel();
    }

    public static WebMessageCompat fromWebMessage(WebMessage message) {
        // Mirror of toWebMessage: platform ports are wrapped back into compat ports by
        // WebMessagePortAdapter.fromPorts.
        return new WebMessageCompat(
                message.getData(),
                WebMessagePortAdapter.fromPorts(message.getPorts()));
    }

    public static CharSequence getErrorDescription(WebResourceError error) {
        return error.getDescription();
    }

    public static int getErrorCode(WebResourceError error) {
        return error.getErrorCode();
    }

    public static boolean getOffscreenPreRaster(WebSettings webSettings) {
        return webSettings.getOffscreenPreRaster();
    }

    public static void postMessage(
            WebMessagePort port,
            WebMessage message) {
        port.postMessage(message);
    }

    public static void postVisualStateCallback(
            WebView webView,
            long requestId,
            final WebViewSupport.VisualStateListener listener) {
        // The anonymous callback only relays the id the WebView reports, so callers match
        // completions against the requestId they passed in.
        webView.postVisualStateCallback(requestId, new WebView.VisualStateCallback() {
            @Override
            public void onComplete(long requestId) {
                listener.onComplete(requestId);
            }
        });
    }

    public static void postWebMessage(
            WebView webView,
            WebMessage message,
            Uri targetOrigin) {
        webView.postWebMessage(message, targetOrigin);
    }

    public static void setOffscreenPreRaster(
            WebSettings webSettings,
            boolean enabled) {
        webSettings.setOffscreenPreRaster(enabled);
    }

    public static void setMessageCallback(
            WebMessagePort port,
            final MessagePort.Callback callback) {
        port.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
            @Override
            public void onMessage(WebMessagePort port, WebMessage message) {
                // Each delivery wraps the receiving port in a new WebMessagePortAdapter and
                // converts the message before the caller's callback sees it.
                callback.onMessage(
                        new WebMessagePortAdapter(port),
                        WebMessagePortAdapter.fromWebMessage(message));
            }
        });
    }

    public static void setMessageCallbackWithHandler(
            WebMessagePort port,
            final MessagePort.Callback callback,
            Handler handler) {
        // Same relay as setMessageCallback, but the platform runs it on the given handler's
        // thread.
        port.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
            @Override
            public void onMessage(WebMessagePort port, WebMessage message) {
                callback.onMessage(
                        new WebMessagePortAdapter(port),
                        WebMessagePortAdapter.fromWebMessage(message));
            }
        }, handler);
    }
}
