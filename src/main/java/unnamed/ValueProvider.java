package unnamed;

import java.io.IOException;

/**
 * Reads a value from a JSON token reader.
 *
 * @param <V> The type of the value read
 */
public interface ValueProvider<V extends Object> {

  /**
   * Reads the value.
   * 
   * @param reader the reader to read from
   * @param factor the factor passed along with the reader
   * @return the value read
   * @throws IOException if reading fails
   */
  V computeValue(JsonTokenReader reader, float factor) throws IOException;

}
