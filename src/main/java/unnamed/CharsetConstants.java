/*
 * Holds one shared UTF-8 Charset, resolved when the class loads.
 */
package unnamed;

import java.nio.charset.Charset;

public final class CharsetConstants {

    static {
        Charset charset = Charset.forName("UTF-8");
        UTF_8 = charset;
    }

    public static final Charset UTF_8;

}
