/*
 * Server-side TLS engine context that builds its session context once during construction and
 * returns it from sessionContext(). The public constructor turns the protocol config into a
 * negotiator and delegates to the private one. The private constructor lets the base class set up
 * first, then checks the key material and creates the session context.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public final class SslServerContext extends AbstractSslEngine {
    private final ServerSessionContext sessionContext;

    public SslServerContext(
            X509Certificate[] keyCertChain, TrustManagerFactory trustManagerFactory,
            X509Certificate[] keyCertChain1, PrivateKey key, String keyPassword, KeyManagerFactory keyManagerFactory,
            Iterable<String> ciphers, CipherSelector cipherFilter, ProtocolConfig apn, long sessionCacheSize,
            long sessionTimeout, ClientAuthMode clientAuth, String[] protocols, boolean startTls,
            boolean enableOcsp, String keyStore, Map.Entry<SslContextOption<?>, Object>... ctxOpts) {
        // Only the apn argument changes here; every other parameter passes through in the same
        // order.
        this(keyCertChain, trustManagerFactory, keyCertChain1, key, keyPassword, keyManagerFactory, ciphers, cipherFilter,
                SslContextSupport.toNegotiator(apn), sessionCacheSize, sessionTimeout, clientAuth, protocols, startTls,
                enableOcsp, keyStore, ctxOpts);
    }

    private SslServerContext(
            X509Certificate[] keyCertChain, TrustManagerFactory trustManagerFactory,
            X509Certificate[] keyCertChain1, PrivateKey key, String keyPassword, KeyManagerFactory keyManagerFactory,
            Iterable<String> ciphers, CipherSelector cipherFilter, ProtocolNegotiator apn, long sessionCacheSize,
            long sessionTimeout, ClientAuthMode clientAuth, String[] protocols, boolean startTls,
            boolean enableOcsp, String keyStore, Map.Entry<SslContextOption<?>, Object>... ctxOpts) {
        // Only keyCertChain1 reaches the base class and the key check; keyCertChain goes only to
        // the session-context factory, together with the trust manager factory.
        super(ciphers, cipherFilter, apn, 1, keyCertChain1, clientAuth, protocols, startTls, enableOcsp, ctxOpts);
        boolean success = false;
        // If validation or session-context creation throws, success stays false and release() runs
        // in finally before the exception leaves the constructor; on success nothing is released
        // here.
        try {
            SslKeyMaterial.validateKeyMaterialSupported(keyCertChain1, key, keyPassword);
            sessionContext = ServerContextFactory.newSessionContext(this, ctx, engineMap, keyCertChain, trustManagerFactory,
                    keyCertChain1, key, keyPassword, keyManagerFactory, keyStore, sessionCacheSize,
                    sessionTimeout);
            success = true;
        } finally {
            if (!success) {
                release();
            }
        }
    }

    @Override
    public ServerSessionContext sessionContext() {
        return sessionContext;
    }
}
