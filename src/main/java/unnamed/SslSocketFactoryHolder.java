/*
 * Extends OkHttp's Android socket adapter. Only the socket class reaches the superclass
 * constructor; the factory class and context class arguments are not kept.
 */
package unnamed;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactoryHolder extends AndroidSocketAdapter {

    public SslSocketFactoryHolder(
            Class<? super SSLSocket> socketClass,
            Class<? super SSLSocketFactory> socketFactoryClass,
            Class<?> sslContextClass) {
        super(socketClass);
    }

}
