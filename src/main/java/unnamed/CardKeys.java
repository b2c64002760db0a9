/*
 * Holds one shared set of reader options for the keys "nm", "ind", "ks" and "hd".
 */
package unnamed;

public final class CardKeys {
    public static final JsonTokenReader.Options keys = JsonTokenReader.Options.of("nm", "ind", "ks", "hd");
}
