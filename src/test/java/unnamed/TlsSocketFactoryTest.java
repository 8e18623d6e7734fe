/*
 * Checks that the shared TLS socket factory, first asked for with a null context, still gives a
 * factory that opens a connected socket once a context is passed.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared TLS socket factory that the HMS update and download clients ask for. */
@RunWith(RobolectricTestRunner.class)
public class TlsSocketFactoryTest {
    @Test
    public void aFactoryFirstAskedForWithoutContextMakesSocketsOnceAContextIsGiven() throws Exception {
        // Clearing the static instance makes getInstance(null) the first request, which is the
        // case under test.
        TlsSocketFactory.instance = null;
        TlsSocketFactory.getInstance(null);
        TlsSocketFactory factory = TlsSocketFactory.getInstance(RuntimeEnvironment.getApplication());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket socket = factory.createSocket(server.getInetAddress(), server.getLocalPort())) {
            assertTrue(socket.isConnected());
        }
    }
}
