package unnamed;

import org.bouncycastle.pqc.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.math.linearalgebra.PolynomialGF2mSmallM;

/**
 * Keeps the field, polynomial and permutation as encoded bytes; each getter decodes a fresh object
 * from them.
 */
public final class McEliecePrivateKey extends Asn1Object {
    public final byte[] encField;
    public final byte[] encGp;
    public final byte[] encP;
    public final TaggedPairSequence extension;
    public final int k;
    public final int n;

    public McEliecePrivateKey(int i, int i2, GF2mField gF2mField, PolynomialGF2mSmallM polynomialGF2mSmallM, Permutation permutation, TaggedPairSequence taggedPairSequence) {
        this.n = i;
        this.k = i2;
        this.encField = gF2mField.getEncoded();
        this.encGp = polynomialGF2mSmallM.getEncoded();
        this.encP = permutation.getEncoded();
        this.extension = taggedPairSequence;
    }

    /**
     * Element order must match toPrimitive: n, k, field, polynomial, permutation, extension. A
     * wrong type at any index throws ClassCastException.
     */
    public McEliecePrivateKey(ASN1Node aSN1Node) {
        this.n = ((DerInteger) aSN1Node.getElement(0)).getValue().intValue();
        this.k = ((DerInteger) aSN1Node.getElement(1)).getValue().intValue();
        this.encField = ((OctetString) aSN1Node.getElement(2)).getOctets();
        this.encGp = ((OctetString) aSN1Node.getElement(3)).getOctets();
        this.encP = ((OctetString) aSN1Node.getElement(4)).getOctets();
        this.extension = TaggedPairSequence.getInstance(aSN1Node.getElement(5));
    }

    public final GF2mField getField() {
        return new GF2mField(this.encField);
    }

    public final PolynomialGF2mSmallM getPolynomial() {
        // Decoding the polynomial needs the field, so the field bytes are decoded again on every
        // call.
        return new PolynomialGF2mSmallM(getField(), this.encGp);
    }

    public final Permutation getPermutation() {
        return new Permutation(this.encP);
    }

    @Override // unnamed.Asn1Object
    public final Asn1Object2 toPrimitive() {
        // Elements are written in the order the parsing constructor reads them; reordering breaks
        // round-tripping.
        NetworkCache networkCache = new NetworkCache(5);
        networkCache.add(new DerInteger(this.n));
        networkCache.add(new DerInteger(this.k));
        networkCache.add(new DerOctetString(this.encField));
        networkCache.add(new DerOctetString(this.encGp));
        networkCache.add(new DerOctetString(this.encP));
        networkCache.add(this.extension);
        return new DerSequence(networkCache);
    }
}
