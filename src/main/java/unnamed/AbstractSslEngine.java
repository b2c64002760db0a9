/*
 * Abstract SSL context whose engines are ReleasableHandle instances bound to this context. Both
 * constructors pass false as the tenth superclass argument, and they differ only in how protocol
 * negotiation arrives: as an ApnConfig converted through BaseSslContext.toNegotiator, or as a
 * ready ProtocolNegotiator. Finalization runs the superclass finalizer first and then asks
 * NativeSsl to release whatever this context still holds.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.SSLEngine;

public abstract class AbstractSslEngine extends BaseSslContext {

    /**
     * Converts the ApnConfig before delegating; apart from that it behaves like the constructor
     * below.
     */
    public AbstractSslEngine(Iterable<String> cipherFilter,
                                CipherSuiteFilter cipherSuiteConverter,
                                ApnConfig apnConfig,
                                int sessionSize, Certificate[] certificates,
                                AuthMode authority, String[] startsWith,
                                boolean startTls, boolean enableOcsp, Map.Entry<SslOption<?>, Object>... keyValues) {
        super(cipherFilter, cipherSuiteConverter,
                BaseSslContext.toNegotiator(apnConfig),
                sessionSize, certificates, authority,
                startsWith, startTls, enableOcsp, false, keyValues);
    }

    public AbstractSslEngine(Iterable<String> cipherFilter,
                                CipherSuiteFilter cipherSuiteConverter,
                                ProtocolNegotiator apn,
                                int sessionSize, Certificate[] certificates,
                                AuthMode authority, String[] startsWith,
                                boolean startTls, boolean enableOcsp, Map.Entry<SslOption<?>, Object>... keyValues) {
        super(cipherFilter, cipherSuiteConverter, apn,
                sessionSize, certificates, authority,
                startsWith, startTls, enableOcsp, false, keyValues);
    }

    /**
     * Final, so subclasses cannot change the engine type; each call builds a fresh
     * ReleasableHandle that keeps this context with the allocator, peer host, port and flag.
     */
    @Override
    public final SSLEngine newEngine0(BufferAllocator alloc,
                                         String peerHost, int peerPort, boolean nsignGroup) {
        return new ReleasableHandle(this, alloc, peerHost,
                peerPort, nsignGroup);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        // Runs only after super.finalize returns normally; if that call throws, the native release
        // is skipped.
        NativeSsl.releaseIfNeeded(this);
    }


}
