/*
 * Adapts a web message port to WebMessageCallbacks. It holds either a framework WebMessagePort or
 * a support-library boundary proxy and creates the other lazily through SupportLibFactory. For
 * each operation, a feature the framework supports goes through WebViewHelper on the framework
 * port. Otherwise, a feature the WebView supports goes through the boundary proxy; if neither
 * supports it, the operation throws. Static helpers convert messages and port arrays in both
 * directions.
 */
package unnamed;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class WebMessagePortAdapter extends WebMessageCallbacks {
    public WebMessagePort port;
    public WebMessagePortBoundaryInterface boundaryPort;

    /**
     * Framework-backed: boundaryPort stays null until getBoundaryPort builds it from this port.
     */
    public WebMessagePortAdapter(WebMessagePort port) {
        this.port = port;
    }

    /**
     * Boundary-backed: the raw handler is wrapped in a WebMessagePortBoundaryInterface proxy, and
     * port stays null until getFrameworkPort needs it.
     */
    public WebMessagePortAdapter(InvocationHandler boundaryPort) {
        this.boundaryPort = ReflectionBridge.createInterfaceProxy(
                WebMessagePortBoundaryInterface.class, boundaryPort);
    }

    public static WebMessage toWebMessage(WebMessageCompat message) {
        return WebViewHelper.toWebMessage(message);
    }

    /**
     * Null input gives null output. Fetching each element's framework port may create that port
     * lazily.
     */
    public static WebMessagePort[] toPorts(WebMessageCallbacks[] messagePort) {
        if (messagePort == null) {
            return null;
        }
        WebMessagePort[] ports = new WebMessagePort[messagePort.length];
        for (int i = 0; i < ports.length; ++i) {
            ports[i] = messagePort[i].getPort();
        }
        return ports;
    }

    public static WebMessageCompat fromWebMessage(WebMessage message) {
        return WebViewHelper.fromWebMessage(message);
    }

    public static WebMessageCallbacks[] fromPorts(WebMessagePort[] ports) {
        if (ports == null) {
            return null;
        }

        // Each framework port gets a new adapter, so the output keeps the input's length and
        // order.
        WebMessageCallbacks[] messagePorts = new WebMessageCallbacks[ports.length];
        for (int i = 0; i < ports.length; ++i) {
            messagePorts[i] = new WebMessagePortAdapter(ports[i]);
        }

        return messagePorts;
    }

    @Override
    public void close() {
        FeatureSupport.Feature feature = WebMessagePortFeatures.CLOSE_PORT;
        if (feature.isSupportedByFramework()) {
            WebViewHelper.closeMessagePort(getFrameworkPort());
        } else if (feature.isSupportedByWebView()) {
            getBoundaryPort().close();
        } else {
            throw WebMessagePortFeatures.unsupportedOperation();
        }
    }

    @Override
    public void postMessage(WebMessageCompat message) {
        FeatureSupport.Feature feature = WebMessagePortFeatures.POST_MESSAGE;
        if (feature.isSupportedByFramework()) {
            WebViewHelper.postMessage(getFrameworkPort(), toWebMessage(message));
        } else if (feature.isSupportedByWebView()) {
            // The message is wrapped in WebMessageAdapter and then in an InvocationHandler so that
            // the boundary interface can accept it.
            getBoundaryPort().postMessage(
                    ReflectionBridge.toInvocationHandler(
                            new WebMessageAdapter(message)));
        } else {
            throw WebMessagePortFeatures.unsupportedOperation();
        }
    }

    @Override
    public void setWebMessageCallback(Callback callback) {
        FeatureSupport.Feature feature = WebMessagePortFeatures.SET_CALLBACK;
        if (feature.isSupportedByFramework()) {
            WebViewHelper.setMessageCallback(getFrameworkPort(), callback);
        } else if (feature.isSupportedByWebView()) {
            // The callback is wrapped the same way for the boundary side.
            getBoundaryPort().setWebMessageCallback(
                    ReflectionBridge.toInvocationHandler(
                            new WebMessageCallbackAdapter(callback)));
        } else {
            throw WebMessagePortFeatures.unsupportedOperation();
        }
    }

    @Override
    public WebMessagePort getPort() {
        // Always returns the framework port, building it from the boundary handler when needed.
        return getFrameworkPort();
    }

    public final WebMessagePortBoundaryInterface getBoundaryPort() {
        if (boundaryPort == null) {
            // Built once and cached, so later calls reuse the same proxy.
            boundaryPort = ReflectionBridge.createInterfaceProxy(
                    WebMessagePortBoundaryInterface.class,
                    SupportLibFactory.getInstance().createWebMessagePortBoundaryHandler(port));
        }
        return boundaryPort;
    }

    public final WebMessagePort getFrameworkPort() {
        if (port == null) {
            // Proxy.getInvocationHandler unwraps the boundary proxy into the handler that
            // SupportLibFactory takes.
            port = SupportLibFactory.getInstance().createWebMessagePortFramework(
                    Proxy.getInvocationHandler(boundaryPort));
        }
        return port;
    }

    @Override
    public InvocationHandler getInvocationHandler() {
        // Goes through the boundary proxy, building it first when this adapter started from a
        // framework port.
        return Proxy.getInvocationHandler(getBoundaryPort());
    }
}
