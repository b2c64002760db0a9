/*
 * Small wrappers around NIO socket binding and JSSE endpoint identification.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLParameters;

public final class SocketSslUtils {
   public static void bind(SocketChannel channel, SocketAddress startEndpoint) throws IOException {
      // Passing a null address binds the channel to an automatically assigned local address.
      channel.bind(startEndpoint);
   }

   public static void enableHttpsEndpointIdentification(SSLParameters sslParameters) {
      // Setting "HTTPS" makes JSSE check the server certificate against the host name during the
      // handshake.
      sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
   }
}
