/*
 * Server-side session context: it hands the base class the server cache mode and a SessionCache
 * over the provider's engine map, and it sets the native session id context while holding the
 * context's write lock.
 */
package unnamed;

import io.netty.internal.tcnative.SSL;
import io.netty.internal.tcnative.SSLContext;

import java.util.concurrent.locks.Lock;

public final class ServerSessionContext extends SessionContext {

    public ServerSessionContext(EngineProvider provider, ContextConfig context) {
        super(provider, context, SSL.SSL_SESS_CACHE_SERVER, new SessionCache(provider.engineMap));
    }

    public boolean setSessionIdContext(byte[] sidCtx) {
        Lock writerLock = this.context.ctxLock.writeLock();
        writerLock.lock();
        try {
            return SSLContext.setSessionIdContext(this.context.ctx, sidCtx);
        } finally {
            writerLock.unlock();
        }
    }
}
