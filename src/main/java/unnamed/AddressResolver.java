/*
 * Asynchronous socket-address resolver: tests support and resolved state, returns a Netty Future
 * per resolution, and closes without checked exceptions.
 */
package unnamed;

import io.netty.util.concurrent.Future;

import java.io.Closeable;
import java.net.SocketAddress;

public interface AddressResolver<T extends SocketAddress> extends Closeable {

    boolean isSupported(SocketAddress address);

    boolean isResolved(SocketAddress address);

    Future<T> resolve(SocketAddress address);

    @Override
    void close();
}
