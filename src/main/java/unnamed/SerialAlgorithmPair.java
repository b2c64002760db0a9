/*
 * ASN.1 structure of an integer followed by an AlgorithmIdentifier, encoded as a DER SEQUENCE. It
 * can be built from an algorithm alone, with the integer set to 0, or parsed from an existing
 * sequence, and getInstance accepts either an instance or an encodable sequence.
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

public final class SerialAlgorithmPair
        extends ASN1Object {
    public final ASN1Integer serialNumber;
    public final AlgorithmIdentifier algorithm;

    public SerialAlgorithmPair(AlgorithmIdentifier tagSeq) {
        this.serialNumber = new ASN1Integer(0L);
        this.algorithm = tagSeq;
    }

    /**
     * Reads only positions 0 and 1; any extra elements are ignored.
     */
    public SerialAlgorithmPair(ASN1Sequence sequence) {
        this.serialNumber = ASN1Integer.getInstance(sequence.getObjectAt(0));
        this.algorithm = AlgorithmIdentifier.getInstance(sequence.getObjectAt(1));
    }

    /**
     * Returns the object itself when it already has this type, null for null, and otherwise parses
     * it as a sequence.
     */
    public static final SerialAlgorithmPair getInstance(ASN1Encodable object) {
        if (object instanceof SerialAlgorithmPair) {
            return (SerialAlgorithmPair) object;
        }
        if (object != null) {
            return new SerialAlgorithmPair(ASN1Sequence.getInstance(object));
        }
        return null;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        // Field order must match the constructor's read order: integer first, then algorithm.
        ASN1EncodableVector aSN1EncodableVector = new ASN1EncodableVector();
        aSN1EncodableVector.add(this.serialNumber);
        aSN1EncodableVector.add(this.algorithm);
        return new DERSequence(aSN1EncodableVector);
    }
}
