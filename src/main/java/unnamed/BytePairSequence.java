package unnamed;

import java.math.BigInteger;

/**
 * <pre>
 * BytePairSequence ::= SEQUENCE {
 *      version     INTEGER (0) ,
 *      firstBytes  OCTET STRING,
 *      secondBytes OCTET STRING }
 * </pre>
 */
public final class BytePairSequence
    extends Asn1Object
{

  public final byte[] firstBytes;

  public final byte[] secondBytes;

  public BytePairSequence(final byte[] firstBytes, final byte[] secondBytes)
  {
    this.firstBytes = ByteArrays.copy(firstBytes);
    this.secondBytes = ByteArrays.copy(secondBytes);
  }

  /**
   * Expects version 0 at index 0 and octet strings at 1 and 2. Any other version throws
   * IllegalArgumentException.
   */
  public BytePairSequence(final ASN1Node seq)
  {
    if (!IntegerNode.getInstance(seq.getObjectAt(0)).getValue().equals(BigInteger.valueOf(0L))) // version
    {
      throw new IllegalArgumentException("unknown version of sequence");
    }
    this.firstBytes = ByteArrays.copy(OctetStringNode.getInstance(seq.getObjectAt(1)).getOctets());
    this.secondBytes = ByteArrays.copy(OctetStringNode.getInstance(seq.getObjectAt(2)).getOctets());
  }

  @Override
  public Asn1Object2 toPrimitive()
  {
    final NetworkCache v = new NetworkCache(5);
    // Elements go in the declared SEQUENCE order (version, firstBytes, secondBytes), which is the
    // order the parsing constructor reads back.
    v.add(new IntegerNode(0L));
    v.add(new DerOctetStringNode(this.firstBytes));
    v.add(new DerOctetStringNode(this.secondBytes));
    return new DerSequenceNode(v);
  }

}
