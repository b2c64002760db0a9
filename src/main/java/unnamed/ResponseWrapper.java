package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ParsingException;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.InMemoryRepresentable;

/**
 * Reads its object from a {@link DataSource} on demand, using the stored length and flag.
 */
public final class ResponseWrapper implements ASN1Encodable, InMemoryRepresentable {
    public final boolean compressed;
    public final int length;
  public final DataSource source;

  public ResponseWrapper(boolean compressed, int length, DataSource source) {
    this.compressed = compressed;
    this.source = source;
    this.length = length;
  }

  /**
   * Wraps IOException in the unchecked ASN1ParsingException, keeping only the message.
   */
  @Override
  public final ASN1Primitive toASN1Primitive() {
    try {
      return getLoadedObject();
      } catch (IOException e) {
          throw new ASN1ParsingException(e.getMessage());
      }
  }

  @Override
  public final ASN1Primitive getLoadedObject() throws IOException {
    return this.source.readObject(this.length, this.compressed);
  }
}
