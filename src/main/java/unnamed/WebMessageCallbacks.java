/*
 * Abstract MessagePort that offers close, post and callback operations and exposes its port both
 * as a framework WebMessagePort and as a reflection InvocationHandler.
 */
package unnamed;

import android.webkit.WebMessagePort;

import java.lang.reflect.InvocationHandler;

/** The operations of a web message port, whichever implementation carries them. */
public abstract class WebMessageCallbacks implements MessagePort {
    public abstract void close();

    public abstract void postMessage(WebMessageCompat message);

    public abstract void setWebMessageCallback(Callback callback);

    public abstract WebMessagePort getPort();

    public abstract InvocationHandler getInvocationHandler();
}
