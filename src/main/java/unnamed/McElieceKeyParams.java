/*
 * ASN.1 object holding four key parameters: code length, error capacity, a GF(2) generator matrix
 * and an algorithm identifier. One constructor takes the values directly and the other reads them
 * from an ASN1Sequence. toASN1Primitive writes them out as a DER sequence in the same positions
 * the sequence constructor reads.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.pqc.math.linearalgebra.GF2Matrix;

public final class McElieceKeyParams extends ASN1Object {
    public final int codeLength;
    public final AlgorithmIdentifier algorithm;
    public final int errorCapacity;
    public final GF2Matrix generatorMatrix;

    public McElieceKeyParams(int codeLength, int errorCapacity, GF2Matrix gF2Matrix, AlgorithmIdentifier algorithm) {
        this.codeLength = codeLength;
        this.errorCapacity = errorCapacity;
        // Rebuilding the matrix from its encoding gives this object its own GF2Matrix instance,
        // separate from the caller's.
        this.generatorMatrix = new GF2Matrix(gF2Matrix.getEncoded());
        this.algorithm = algorithm;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector ob = new ASN1EncodableVector();
        ob.add(new ASN1Integer(this.codeLength));
        ob.add(new ASN1Integer(this.errorCapacity));
        ob.add(new DEROctetString(this.generatorMatrix.getEncoded()));
        ob.add(this.algorithm);
        return new DERSequence(ob);
    }

    /**
     * Elements of another type at positions 0 to 2 fail the casts with ClassCastException;
     * intValue keeps only the low 32 bits of a larger integer.
     */
    public McElieceKeyParams(ASN1Sequence aSN1Sequence) {
        this.codeLength = ((ASN1Integer) aSN1Sequence.getObjectAt(0)).getValue().intValue();
        this.errorCapacity = ((ASN1Integer) aSN1Sequence.getObjectAt(1)).getValue().intValue();
        this.generatorMatrix = new GF2Matrix(((ASN1OctetString) aSN1Sequence.getObjectAt(2)).getOctets());
        this.algorithm = AlgorithmIdentifier.getInstance(aSN1Sequence.getObjectAt(3));
    }
}
