package unnamed;

/**
 * JSON key sets.
 */
public final class JsonKeys {

  public static final JsonKeyReader.KeySet keyA = JsonKeyReader.KeySet.create("a");
  public static final JsonKeyReader.KeySet sourceKeys = JsonKeyReader.KeySet.create("fc", "sc", "sw", "t");
}
