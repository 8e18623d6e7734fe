/*
 * An interceptor reads the request from the chain it is given and returns a Response.
 */
package unnamed;

import java.io.IOException;

/** Takes a call's request on its way and gives back the response, calling on down the chain. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();
    }
}
