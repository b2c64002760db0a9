package unnamed;

/**
 * Joining the optional parts of a packet's toString.
 */
public final class ToStringUtil {
    /**
     * ", " before a non-empty text; an empty text stays empty.
     */
    public static String prefixComma(String text) {
        return text.isEmpty() ? "" : ", " + text;
    }
}
