/*
 * Collects TLS settings, optionally seeded from an existing TlsConfig. FunctionBuilder packs the
 * current values into a new TlsConfig, hands it to a factory function and returns that function's
 * result from build. With no starting config the timeout is 10000, the verifier is
 * TlsConfig.DEFAULT_HOSTNAME_VERIFIER and the other fields stay null.
 */
package unnamed;

import java.util.function.Function;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public abstract class SslConfigBuilder<B extends SslConfigBuilder<B>> {

    public KeyManagerFactory keyManagerFactory;
    public TrustManagerFactory trustManagerFactory;
    public ImmutableList<String> protocols;
    public ImmutableList<String> cipherSuites;
    public int timeout;
    public HostnameVerifier hostnameVerifier;

    public SslConfigBuilder(TlsConfig options) {
        timeout = 10000;
        hostnameVerifier = TlsConfig.DEFAULT_HOSTNAME_VERIFIER;

        if (options != null) {
            keyManagerFactory = options.keyManagerFactory;
            trustManagerFactory = options.trustManagerFactory;
            protocols = options.protocols;
            cipherSuites = options.cipherSuites;
            // The casts truncate to int, so a timeout above Integer.MAX_VALUE, such as 2^31,
            // becomes negative.
            timeout = (int) (long) options.handshakeTimeout;
            hostnameVerifier = options.hostnameVerifier;
        }
    }

    public static final class FunctionBuilder<P> extends SslConfigBuilder<FunctionBuilder<P>> implements ResultBuilder<P> {
        public final Function<? super TlsConfig, P> factory;

        public FunctionBuilder(TlsConfig options, Function<? super TlsConfig, P> factory) {
            super(options);
            this.factory = factory;
        }

        @Override
        public final P build() {
            // Each build reads the fields at call time, so later changes affect only later builds.
            TlsConfig config = new TlsConfig(keyManagerFactory, trustManagerFactory, protocols, cipherSuites, timeout, hostnameVerifier);
            return factory.apply(config);
        }
    }

}
