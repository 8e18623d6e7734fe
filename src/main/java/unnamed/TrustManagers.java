/*
 * Factory for the X509TrustManager used by the app's TLS sockets.
 */
package unnamed;

import android.content.Context;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.X509TrustManager;

/**
 * Makes the trust manager of the app's TLS sockets.
 */
public class TrustManagers {
    public static X509TrustManager create(Context context) throws NoSuchAlgorithmException, KeyStoreException {
        // Each call returns a new AppX509TrustManager.
        return new AppX509TrustManager();
    }
}
