/*
 * Produces TLS sockets from its own SSLContext, which is initialized with a single trust manager,
 * and tunes each new socket's protocols and cipher suites from the configured arrays. getInstance
 * keeps one shared instance behind a volatile field and builds it from a Context whose trust
 * manager comes from TrustManagers; the second constructor takes a trust manager directly. Every
 * socket-creating overload ends in the context's own socket factory followed by applySocketConfig.
 * The newest socket and a copy of its enabled suites are then stored in fields that
 * getSupportedCipherSuites reads. Each socket uses whatever the public arrays hold when it is
 * created.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Singleton SSL socket factory which applies protocol and cipher suite settings to created sockets.
 */

public class TlsSocketFactory extends SSLSocketFactory {

    @Deprecated
    public static final X509HostnameVerifier browserCompatVerifier =
            new BrowserCompatHostnameVerifier();
    @Deprecated
    public static final X509HostnameVerifier strictVerifier =
            new StrictHostnameVerifier();

    public static final String logTag = TlsSocketFactory.class.getSimpleName();

    /** Singleton instance */
    public static volatile TlsSocketFactory instance = null;

    /** Delegated factory */
    public SSLContext sslContext = null;

    /**
     * Protocols to enable. If empty, the defaults are applied.
     */
    public String protocols[] = null;

    /**
     * Preferred cipher suites. Applied when not empty.
     */
    public String[] preferredCipherSuites;

    /**
     * Fallback cipher suites.
     * Applied only if the preferred list is empty.
     */
    public String[] fallbackCipherSuites;

    /**
     * Cipher suites enabled on the last created socket.
     * Null until the first socket is created.
     * See {@link #getSupportedCipherSuites()};
     */
    public String enabledCipherSuites[];

    public Context context;

    /**
     * Trust manager used to initialize the SSL context.
     */
    public X509TrustManager trustManager;

    /**
     * Last created socket.
     */
    public SSLSocket lastSocket = null;


    /**
     * Creates the factory with the trust manager for the given context.
     *
     * @throws Exception
     */
    public TlsSocketFactory(Context context)
            throws  NoSuchAlgorithmException,
                    CertificateException,
                    KeyStoreException,
                    IOException,
                    KeyManagementException {

        // With no context, the constructor only logs and returns, leaving sslContext null;
        // getInstance treats that as no instance and builds a new one on its next call.
        if (context==null) {

            TlsLogger.warn(logTag, XorStringDecoder._se_v1("").intern()
            );
            return;
        }


        setContext(context);

        setSslContext(SslUtils.createSslContext());

        trustManager =
                TrustManagers.create(context);

        // TrustManagers.create must return an AppX509TrustManager here, or the cast throws
        // ClassCastException.
        AppX509TrustManager appTrustManager = (AppX509TrustManager) trustManager;

        // Null key managers and a null random source make SSLContext.init use its defaults, so
        // only server trust is customized.
        sslContext.init(null, new javax.net.ssl.X509TrustManager[] {appTrustManager}, null);
    }

    /**
     * Constructor
     * Creates the factory with the given trust manager.
     *
     * @param trustManager trust manager used to initialize the SSL context.
     *
     * @throws Exception
     */
    public TlsSocketFactory(X509TrustManager trustManager)
            throws  NoSuchAlgorithmException,
                    KeyManagementException,
                    IllegalArgumentException {

        // This path never sets context; getInstance fills it in later, and only for the shared
        // instance.
        sslContext = SslUtils.createSslContext();

        setTrustManager(trustManager);

        sslContext.init(null, new javax.net.ssl.X509TrustManager[] {trustManager}, null);
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static TlsSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException, IllegalArgumentException {

        // Start time for the elapsed-milliseconds debug log at the end.
        final long startMs = System.currentTimeMillis();

        // Runs on every call, before the instance check, not only on first creation.
        Initializer.initialize(
                context
        );

        // Double-checked creation on the volatile field; an instance whose sslContext is null, as
        // the null-context constructor leaves it, is replaced as well.
        if (instance == null || instance.sslContext == null) {
            synchronized (TlsSocketFactory.class) {
                if (instance == null || instance.sslContext == null) {
                    instance = new TlsSocketFactory(
                            context
                    );
                }
            }
        }

        // Lets a caller with a context complete an instance built without one; an existing context
        // is never replaced.
        if (instance.context==null) {

            if (context!=null) {

                instance.setContext(context);
            }
        }

        TlsLogger.debug(
                logTag,
                XorStringDecoder._se_v1("").intern()
                + ( System.currentTimeMillis() - startMs )
                + XorStringDecoder._se_v1("").intern()
        );

        return instance;
    }

    /**
     * Applies configuration on given socket.
     *
     * @param socket
     */
    public final void applySocketConfig(Socket socket) {

        // Order of decisions: protocols if any are set, else secure defaults; then preferred
        // suites if set, else fallback suites if set, else default suites. For example, protocols
        // set with both suite lists empty gives setEnabledProtocols and then
        // applyDefaultCipherSuites. Every cast assumes an SSLSocket, which both callers check
        // first.
        boolean isProtocolsApplied = false;

        if (!ArrayChecks.isEmpty(protocols)) {

            TlsLogger.info(
                    logTag, XorStringDecoder._se_v1("").intern()
            );

            SslUtils.setEnabledProtocols((SSLSocket) socket, protocols);

            isProtocolsApplied = true;
        }

        boolean isPreferredAppliedOrFallbackAttempted = false;
        if (!ArrayChecks.isEmpty(preferredCipherSuites)
            || !ArrayChecks.isEmpty(fallbackCipherSuites)) {

            TlsLogger.info(
                    logTag, XorStringDecoder._se_v1("").intern()
            );

            SSLSocket sslSocket = (SSLSocket) socket;

            // Runs before either suite list is applied, and runs again at the protocol step below
            // when no protocols are set.
            SslUtils.applySecureDefaults(sslSocket);

            if (!ArrayChecks.isEmpty(this.preferredCipherSuites)) {

                SslUtils.applyPreferredCipherSuites(sslSocket, preferredCipherSuites);

                isPreferredAppliedOrFallbackAttempted = true;

            } else {

                SslUtils.applyFallbackCipherSuites(sslSocket, fallbackCipherSuites);

                isPreferredAppliedOrFallbackAttempted = true;
            }
        }

        if (!isProtocolsApplied) {

            TlsLogger.info(
                    logTag, XorStringDecoder._se_v1("").intern()
            );

            SslUtils.applySecureDefaults((SSLSocket) socket);
        }

        if (!isPreferredAppliedOrFallbackAttempted) {

            TlsLogger.info(
                    logTag, XorStringDecoder._se_v1("").intern()
            );

            SslUtils.applyDefaultCipherSuites((SSLSocket) socket);
        }
    }

    public void setContext(Context context) {

        // Stores the application context, so a null argument throws NullPointerException here.
        this.context = context.getApplicationContext();
    }

    /**
     * Public method for external socket creation.
     *
     * @param hostname  hostname
     * @param port      port
     *
     * @return                          Socket
     *
     * @throws IOException
     */
    @Override
    public Socket createSocket(String hostname, int port) throws IOException {

        TlsLogger.info(
                logTag, XorStringDecoder._se_v1("").intern()
        );

        // Created by the SSL context's own factory and only then configured.
        Socket socket =
                sslContext.getSocketFactory()
                .createSocket(hostname, port);

        if (socket instanceof SSLSocket) {

            applySocketConfig(socket);

            // getSupportedCipherSuites reports this copy, so it reflects only the most recently
            // created socket.
            this.lastSocket = (SSLSocket) socket;

            enabledCipherSuites = lastSocket.getEnabledCipherSuites().clone();
        }

        return socket;
    }

    @Override
    public Socket createSocket(String hostname,
                          int port,
                          InetAddress inetAdress,
                          int localPort) throws IOException, UnknownHostException {

        // The local address and port are dropped; the socket is opened exactly as the two-argument
        // form opens it.
        return createSocket(hostname, port);
    }

    @Override
    public Socket createSocket(InetAddress inetAdress, int port)
            throws IOException {

        // Connects by the address's literal IP string instead of a host name.
        return createSocket(inetAdress.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress inetAdress, int port,
                          InetAddress localAdress, int localPort)
            throws IOException {

        // Local binding is ignored, as in the other overload.
        return createSocket(inetAdress.getHostAddress(), port);
    }


    @Override
    public Socket createSocket(Socket originalSocket, String hostname,
                          int port, boolean b) throws IOException {

        TlsLogger.info(
                logTag, XorStringDecoder._se_v1("").intern()
        );

        // Layers TLS over an already connected socket; the last flag is passed through as
        // SSLSocketFactory's autoClose.
        Socket socket =
                sslContext.getSocketFactory()
                .createSocket(originalSocket, hostname, port, b);

        if (socket instanceof SSLSocket) {

            applySocketConfig(socket);

            this.lastSocket = (SSLSocket) socket;

            enabledCipherSuites = lastSocket.getEnabledCipherSuites().clone();
        }

        return socket;
    }

    public void setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {

        // Always an empty array, whatever the SSL context's defaults are.
        String emptyArray[] = {};

        return emptyArray;
    }

    @Override
    public String[] getSupportedCipherSuites() {

        // Empty until a socket has been created; after that, the suites of the latest socket,
        // returned as the stored array itself.
        if (enabledCipherSuites == null) {

            String emptyArray[] = {};

            return emptyArray;
        }

        return enabledCipherSuites;
    }
}
