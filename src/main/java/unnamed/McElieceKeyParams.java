package unnamed;

import org.bouncycastle.pqc.math.linearalgebra.GF2Matrix;

public final class McElieceKeyParams extends o {
    public final int codeLength;
    public final TaggedPairSequence algorithm;
    public final int errorCapacity;
    public final GF2Matrix generatorMatrix;

    public McElieceKeyParams(int i, int i2, GF2Matrix gF2Matrix, TaggedPairSequence goalVArray) {
        this.codeLength = i;
        this.errorCapacity = i2;
        // Rebuilding from the encoding gives this object its own matrix instance.
        this.generatorMatrix = new GF2Matrix(gF2Matrix.getEncoded());
        this.algorithm = goalVArray;
    }

    @Override
    public final Asn1Object2 b() {
        // Element order must match the reading constructor: code length, error capacity, matrix
        // bytes, algorithm.
        NetworkCache ob = new NetworkCache(5);
        ob.add(new m(this.codeLength));
        ob.add(new m(this.errorCapacity));
        ob.add(new qq(this.generatorMatrix.getEncoded()));
        ob.add(this.algorithm);
        return new uq(ob);
    }

    /**
     * Expects at least four elements in that order; an element of the wrong type throws
     * ClassCastException.
     */
    public McElieceKeyParams(ASN1Node aSN1Sequence) {
        this.codeLength = ((m) aSN1Sequence.getObjectAt(0)).o().intValue();
        this.errorCapacity = ((m) aSN1Sequence.getObjectAt(1)).o().intValue();
        this.generatorMatrix = new GF2Matrix(((q) aSN1Sequence.getObjectAt(2)).o());
        this.algorithm = TaggedPairSequence.getInstance(aSN1Sequence.getObjectAt(3));
    }
}
