package unnamed;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactoryHolder extends SocketFactory {

    /**
     * Only the socket class is handed to the superclass.
     */
    public SslSocketFactoryHolder(
            Class<? super SSLSocket> socketClass,
            Class<? super SSLSocketFactory> socketFactoryClass,
            Class<?> sslContextClass) {
        super(socketClass);
    }

}
