/*
 * Prebuilt JsonTokenReader option sets, one for the name "a" and one for four names.
 */
package unnamed;

/**
 * JSON key sets.
 */
public final class JsonKeys {

  public static final JsonTokenReader.Options keyA = JsonTokenReader.Options.of("a");
  public static final JsonTokenReader.Options sourceKeys = JsonTokenReader.Options.of("fc", "sc", "sw", "t");
}
