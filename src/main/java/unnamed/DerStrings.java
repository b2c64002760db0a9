package unnamed;

import java.nio.charset.StandardCharsets;

public final class DerStrings {
    public static final String EMPTY = "";

    private DerStrings() {
    }

    /**
     * Each byte becomes the character of the same code (0-255).
     */
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
