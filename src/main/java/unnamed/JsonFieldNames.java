/*
 * Holds two JsonTokenReader.Options name sets, one for "ef" and one for "ty" and "v", built once
 * at class load.
 */
package unnamed;

public final class JsonFieldNames {
    public static final JsonTokenReader.Options efKey;
    public static final JsonTokenReader.Options tyVKey;

    static {
        efKey = JsonTokenReader.Options.of("ef");
        tyVKey = JsonTokenReader.Options.of("ty", "v");
    }
}
