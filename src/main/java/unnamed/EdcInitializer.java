package unnamed;

import java.io.InputStream;
import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells whether the terminal's EMV configuration file changed since it was last loaded, by the
 * SHA-256 of its content.
 */
public final class EdcInitializer {
    public static final Logger logger = LoggerFactory.getLogger(EdcInitializer.class);

    /**
     * Hex SHA-256 of the stream's content. A stream that supports mark is reset afterwards, so it
     * can still be loaded into the terminal.
     */
    public static String hashOf(InputStream input) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        if (input.markSupported()) {
            input.mark(Integer.MAX_VALUE);
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) {
            digest.update(buffer, 0, n);
        }
        if (input.markSupported()) {
            input.reset();
        }
        return HexUtil.toHex(digest.digest());
    }
}
