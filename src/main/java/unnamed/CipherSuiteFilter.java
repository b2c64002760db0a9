/*
 * Netty cipher-suite filter in two shared variants that differ only when no ciphers are requested:
 * INSTANCE falls back to the default list, the other variant to the supported set.
 */
package unnamed;

import io.netty.util.internal.EmptyArrays;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Passes the requested ciphers through up to the first null entry; without a request
 * it returns the default or the supported ciphers.
 */
public final class CipherSuiteFilter implements io.netty.handler.ssl.CipherSuiteFilter {
    public static final CipherSuiteFilter INSTANCE = new CipherSuiteFilter(true);
    public static final CipherSuiteFilter INSTANCE_DEFAULTING_TO_SUPPORTED_CIPHERS =
            new CipherSuiteFilter(false);

    private final boolean defaultToDefaultCiphers;

    private CipherSuiteFilter(boolean defaultToDefaultCiphers) {
        this.defaultToDefaultCiphers = defaultToDefaultCiphers;
    }

    @Override
    public String[] filterCipherSuites(
            Iterable<String> ciphers, List<String> defaultCiphers, Set<String> supportedCiphers) {
        // A null request selects the fallback, while an empty request skips the loop and yields an
        // empty array.
        if (ciphers == null) {
            return defaultToDefaultCiphers ? defaultCiphers.toArray(EmptyArrays.EMPTY_STRINGS)
                    : supportedCiphers.toArray(EmptyArrays.EMPTY_STRINGS);
        }
        List<String> newCiphers = new ArrayList<String>(supportedCiphers.size());
        // Order is kept, so for example the request [A, null, B] yields just [A].
        for (String c: ciphers) {
            if (c == null) {
                break;
            }
            newCiphers.add(c);
        }
        return newCiphers.toArray(EmptyArrays.EMPTY_STRINGS);
    }
}
