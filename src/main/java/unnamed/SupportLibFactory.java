/*
 * Singleton that converts between a framework WebMessagePort and the reflection InvocationHandler
 * that stands for it on the support-library side.
 */
package unnamed;

import android.webkit.WebMessagePort;

import java.lang.reflect.InvocationHandler;

/**
 * Converts message ports between the framework and the WebView support library. No support-library WebView
 * provider is installed here, so a boundary port is the framework port behind a reflection handler.
 */
public final class SupportLibFactory {
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final SupportLibFactory INSTANCE = new SupportLibFactory();

    public static SupportLibFactory getInstance() {
        return INSTANCE;
    }

    public InvocationHandler createWebMessagePortBoundaryHandler(WebMessagePort port) {
        return ReflectionBridge.toInvocationHandler(port);
    }

    public WebMessagePort createWebMessagePortFramework(InvocationHandler handler) {
        // The handler must be a ReflectionBridge.ObjectHandler, or the cast throws
        // ClassCastException; a target that is not a WebMessagePort fails the second cast.
        return (WebMessagePort) ((ReflectionBridge.ObjectHandler) handler).target;
    }
}
