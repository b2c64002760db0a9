package unnamed;

import java.io.IOException;

/**
 * Reads its object from a {@link DataSource} on demand, using the stored length and flag.
 */
public final class ResponseWrapper implements DerElement, ResponseReader {
    public final boolean compressed;
    public final int length;
  public final DataSource source;

  public ResponseWrapper(boolean compressed, int length, DataSource source) {
    this.compressed = compressed;
    this.source = source;
    this.length = length;
  }

  /**
   * Wraps IOException in the unchecked DerException, keeping only the message.
   */
  @Override
  public final Asn1Object2 read() {
    try {
      return readChecked();
      } catch (IOException e) {
          throw new DerException(e.getMessage());
      }
  }

  @Override
  public final Asn1Object2 readChecked() throws IOException {
    return this.source.readObject(this.length, this.compressed);
  }
}
