/*
 * ASN.1 value holding a version, an iteration count, a parallelism value and a PRF algorithm
 * identifier as a four-element SEQUENCE. It can be built from values, with version fixed at 0, or
 * parsed from an existing sequence, and toASN1Primitive writes it back as a DER sequence in that
 * same order.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public final class KeyDerivationParams extends ASN1Object
{

    public KeyDerivationParams(int iterations, int parallelism, AlgorithmIdentifier prf)
    {
        version = new ASN1Integer(0L);
        this.iterations = iterations;
        this.parallelism = parallelism;
        this.prf = prf;
    }

    public KeyDerivationParams(ASN1Sequence asn1node)
    {
        // Elements are read by position; a sequence with fewer than four elements makes
        // getObjectAt throw.
        version = ASN1Integer.getInstance(asn1node.getObjectAt(0));
        // intValue keeps only the low 32 bits, so counts beyond int range do not survive parsing
        // intact.
        iterations = ASN1Integer.getInstance(asn1node.getObjectAt(1)).getValue().intValue();
        parallelism = ASN1Integer.getInstance(asn1node.getObjectAt(2)).getValue().intValue();
        prf = AlgorithmIdentifier.getInstance(asn1node.getObjectAt(3));
    }

    /**
     * Returns the argument itself if already this type, null for null, and otherwise parses it as
     * a sequence.
     */
    public static KeyDerivationParams getInstance(ASN1Encodable obj)
    {
        if (obj instanceof KeyDerivationParams)
        {
            return (KeyDerivationParams)obj;
        }
        if (obj != null)
        {
            return new KeyDerivationParams(ASN1Sequence.getInstance(obj));
        } else
        {
            return null;
        }
    }

    @Override
    public final ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(version);
        vector.add(new ASN1Integer(iterations));
        vector.add(new ASN1Integer(parallelism));
        vector.add(prf);
        return new DERSequence(vector);
    }

    public final ASN1Integer version;
    public final int iterations;
    public final int parallelism;
    public final AlgorithmIdentifier prf;
}
