/*
 * Holds the key names a JsonTokenReader matches when reading merge paths JSON.
 */
package unnamed;

public final class MergePathsJsonKeys {
    public static final JsonTokenReader.Options keyOptions = JsonTokenReader.Options.of("nm", "mm", "hd");
}
