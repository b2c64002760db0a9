package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS settings of a client connection: key and trust material, allowed protocols and cipher suites
 * (null for the engine's defaults), handshake timeout in milliseconds and host name check.
 */
public final class TlsConfig {
    /**
     * Null leaves the host name check to the TLS engine's endpoint identification.
     */
    public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = null;

    public final KeyManagerFactory keyManagerFactory;
    public final TrustManagerFactory trustManagerFactory;
    public final ImmutableList<String> protocols;
    public final ImmutableList<String> cipherSuites;
    public final long handshakeTimeout;
    public final HostnameVerifier hostnameVerifier;

    public TlsConfig(KeyManagerFactory keyManagerFactory, TrustManagerFactory trustManagerFactory,
                     ImmutableList<String> protocols, ImmutableList<String> cipherSuites,
                     long handshakeTimeout, HostnameVerifier hostnameVerifier) {
        this.keyManagerFactory = keyManagerFactory;
        this.trustManagerFactory = trustManagerFactory;
        this.protocols = protocols;
        this.cipherSuites = cipherSuites;
        this.handshakeTimeout = handshakeTimeout;
        this.hostnameVerifier = hostnameVerifier;
    }
}
