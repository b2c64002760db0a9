/*
 * ASN.1 object with a version INTEGER that must be 0 followed by two OCTET STRINGs, as laid out in
 * the Javadoc. It is built either from two byte arrays or by parsing an ASN1Sequence, and
 * toASN1Primitive turns it back into a DER SEQUENCE in the same order.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * <pre>
 * BytePairSequence ::= SEQUENCE {
 *      version     INTEGER (0) ,
 *      firstBytes  OCTET STRING,
 *      secondBytes OCTET STRING }
 * </pre>
 */
public final class BytePairSequence
    extends ASN1Object
{

  public final byte[] firstBytes;

  public final byte[] secondBytes;

  public BytePairSequence(final byte[] firstBytes, final byte[] secondBytes)
  {
    this.firstBytes = ArrayUtils.copyBytes(firstBytes);
    this.secondBytes = ArrayUtils.copyBytes(secondBytes);
  }

  public BytePairSequence(final ASN1Sequence seq)
  {
    // A version other than 0 throws IllegalArgumentException, and a sequence with fewer than three
    // elements fails at getObjectAt. Elements after the third are ignored.
    if (!ASN1Integer.getInstance(seq.getObjectAt(0)).getValue().equals(BigInteger.valueOf(0L))) // version
    {
      throw new IllegalArgumentException("unknown version of sequence");
    }
    this.firstBytes = ArrayUtils.copyBytes(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    this.secondBytes = ArrayUtils.copyBytes(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
  }

  @Override
  public ASN1Primitive toASN1Primitive()
  {
    final ASN1EncodableVector v = new ASN1EncodableVector();
    // The version is written as 0, so the output can be parsed again by the ASN1Sequence
    // constructor.
    v.add(new ASN1Integer(0L));
    v.add(new DEROctetString(this.firstBytes));
    v.add(new DEROctetString(this.secondBytes));
    return new DERSequence(v);
  }

}
