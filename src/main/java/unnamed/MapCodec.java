package unnamed;

/**
 * A value that writes itself as JSON text with the given options.
 */
public interface MapCodec extends ListCodec {
    String toJsonString(JsonOptions options);
}
