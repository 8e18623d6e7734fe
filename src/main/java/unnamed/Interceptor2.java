package unnamed;

import java.io.IOException;

/** Takes a call's request on its way and gives back the response, calling on down the chain. */
public interface Interceptor2 {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();
    }
}
