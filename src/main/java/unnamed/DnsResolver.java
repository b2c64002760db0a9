/*
 * Contract for turning a host name into a list of addresses, with a shared default instance.
 */
package unnamed;

import java.net.InetAddress;
import java.util.List;

public interface DnsResolver {
    List<InetAddress> resolve(String hostname);

    Exceptions DEFAULT_RESOLVER = new Exceptions();
}
