/*
 * ASN.1 form of a McEliece private key: the integers n and k, the encoded field, polynomial and
 * permutation as byte arrays, and an algorithm identifier. One constructor encodes live math
 * objects and the other reads a parsed ASN1Sequence by position. toASN1Primitive writes the same
 * six items back as a DER sequence in the same order. The getters rebuild the math objects from
 * the stored bytes on every call, so each call returns a new instance.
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
import org.bouncycastle.pqc.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.math.linearalgebra.PolynomialGF2mSmallM;

public final class McEliecePrivateKey extends ASN1Object {
    public final byte[] encField;
    public final byte[] encGp;
    public final byte[] encP;
    public final AlgorithmIdentifier extension;
    public final int k;
    public final int n;

    public McEliecePrivateKey(int n, int k, GF2mField gF2mField, PolynomialGF2mSmallM polynomialGF2mSmallM, Permutation permutation, AlgorithmIdentifier extension) {
        this.n = n;
        this.k = k;
        this.encField = gF2mField.getEncoded();
        this.encGp = polynomialGF2mSmallM.getEncoded();
        this.encP = permutation.getEncoded();
        this.extension = extension;
    }

    public McEliecePrivateKey(ASN1Sequence aSN1Node) {
        // Positions are fixed: 0 is n, 1 is k, 2 is the field, 3 the polynomial, 4 the permutation
        // and 5 the algorithm identifier. A shorter sequence or a different element type throws,
        // and intValue keeps only the low 32 bits of a larger integer.
        this.n = ((ASN1Integer) aSN1Node.getObjectAt(0)).getValue().intValue();
        this.k = ((ASN1Integer) aSN1Node.getObjectAt(1)).getValue().intValue();
        this.encField = ((ASN1OctetString) aSN1Node.getObjectAt(2)).getOctets();
        this.encGp = ((ASN1OctetString) aSN1Node.getObjectAt(3)).getOctets();
        this.encP = ((ASN1OctetString) aSN1Node.getObjectAt(4)).getOctets();
        this.extension = AlgorithmIdentifier.getInstance(aSN1Node.getObjectAt(5));
    }

    public final GF2mField getField() {
        return new GF2mField(this.encField);
    }

    public final PolynomialGF2mSmallM getPolynomial() {
        // The polynomial bytes are decoded over the field rebuilt from encField, so both byte
        // arrays must come from the same key.
        return new PolynomialGF2mSmallM(getField(), this.encGp);
    }

    public final Permutation getPermutation() {
        return new Permutation(this.encP);
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        // The order must match the ASN1Sequence constructor so that an encoded key reads back
        // field for field.
        ASN1EncodableVector networkCache = new ASN1EncodableVector();
        networkCache.add(new ASN1Integer(this.n));
        networkCache.add(new ASN1Integer(this.k));
        networkCache.add(new DEROctetString(this.encField));
        networkCache.add(new DEROctetString(this.encGp));
        networkCache.add(new DEROctetString(this.encP));
        networkCache.add(this.extension);
        return new DERSequence(networkCache);
    }
}
