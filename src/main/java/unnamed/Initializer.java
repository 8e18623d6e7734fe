/*
 * SSLContext.getDefault builds the default TLS context now; it throws NoSuchAlgorithmException
 * when none is available.
 */
package unnamed;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Readies the platform's TLS provider before the first socket factory is made.
 */
public class Initializer {
    public static void initialize(Context context) throws NoSuchAlgorithmException {
        SSLContext.getDefault();
    }
}
