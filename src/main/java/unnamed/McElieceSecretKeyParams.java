/*
 * Holds the parts of a McEliece private key: the integers n and t, the field, the polynomial
 * goppaPoly, the permutations p and q, and the matrix h. All of them are fixed at construction and
 * exposed through plain getters.
 */
package unnamed;

import org.bouncycastle.pqc.math.linearalgebra.GF2Matrix;
import org.bouncycastle.pqc.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.math.linearalgebra.GoppaCode;
import org.bouncycastle.pqc.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.math.linearalgebra.PolynomialGF2mSmallM;
import org.bouncycastle.pqc.math.linearalgebra.PolynomialRingGF2m;

public final class McElieceSecretKeyParams extends BoolBaseView {
    public final GF2mField field;
    public final GF2Matrix h;
    public final int n;
    public final PolynomialGF2mSmallM goppaPoly;
    public final Permutation p;
    public final Permutation q;
    public final int t;

    /**
     * The objects passed in are stored as they are, so the caller and this instance share them,
     * and any later change to them is seen through the getters.
     */
    public McElieceSecretKeyParams(int t, int n, GF2mField field, PolynomialGF2mSmallM goppaPoly, Permutation p, Permutation q, GF2Matrix h) {
        super(true);
        this.n = n;
        this.t = t;
        this.field = field;
        this.goppaPoly = goppaPoly;
        this.h = h;
        this.p = p;
        this.q = q;
        GoppaCode.createCanonicalCheckMatrix(field, goppaPoly);
        new PolynomialRingGF2m(field, goppaPoly).getSquareRootMatrix();
    }

    public final GF2mField getField() {
        return this.field;
    }

    public final PolynomialGF2mSmallM getGoppaPoly() {
        return this.goppaPoly;
    }

    public final int getN() {
        return this.n;
    }

    public final int getT() {
        return this.t;
    }

    public final Permutation getP() {
        return this.p;
    }

    public final Permutation getQ() {
        return this.q;
    }

    public final GF2Matrix getH() {
        return this.h;
    }
}
