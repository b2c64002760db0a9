/*
 * Encodes its child elements as a constructed SEQUENCE in indefinite-length form. The header comes
 * first, then each child in order, then an end-of-contents marker, and encodedLength counts the
 * same layout.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class DerEncoder
  extends ASN1Node
{
  public DerEncoder()
  {
  }
  
  public DerEncoder(ElementVector elementVector)
  {
    super(elementVector);
  }
  
  @Override
  public void encode(DerOutputStream derOutputStream)
    throws IOException
  {
    // indefinite-length constructed sequence, closed by an end-of-contents marker
    derOutputStream.write(48);
    // 0x80 as the length byte means indefinite length, so no content length has to be known in
    // advance.
    derOutputStream.write(128);
    Enumeration objects = getObjects();
    while (objects.hasMoreElements()) {
      derOutputStream.writeObject((DerElement)objects.nextElement());
    }
    derOutputStream.write(0);
    derOutputStream.write(0);
  }
  
  @Override
  public int encodedLength()
    throws IOException
  {
    int length = 0;
    Enumeration objects = getObjects();
    while (objects.hasMoreElements()) {
      length += ((DerElement)objects.nextElement()).toPrimitive().encodedLength();
    }
    // Two header bytes plus two terminator bytes; for example, two children of 3 bytes each give
    // 10.
    return length + 2 + 2;
  }
}
