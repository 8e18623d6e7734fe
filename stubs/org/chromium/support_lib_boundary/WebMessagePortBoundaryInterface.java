package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

/** Stand-in for the WebView support library's boundary interface of a message port. */
public interface WebMessagePortBoundaryInterface {
    void close();

    void postMessage(InvocationHandler message);

    void setWebMessageCallback(InvocationHandler callback);
}
