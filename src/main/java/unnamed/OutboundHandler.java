package unnamed;

import java.net.SocketAddress;

/**
 * Outbound channel operations, each given the handler context. Only close, connect, disconnect and
 * write take a Cancellable.
 */
public interface OutboundHandler extends HandlerCallbacks {
    void close(ResultHolder context, Cancellable cancellable);

    void connect(ResultHolder context, SocketAddress remoteAddress, SocketAddress localAddress, Cancellable cancellable);

    void disconnect(ResultHolder context, Cancellable cancellable);

    void flush(ResultHolder context);

    void read(ResultHolder context);

    void write(ResultHolder context, Object message, Cancellable cancellable);
}
