/*
 * Holder for the n, t and GF2Matrix h parameters, read back through codeLength, errorCapacity and
 * parityCheckMatrix getters.
 */
package unnamed;

import org.bouncycastle.pqc.math.linearalgebra.GF2Matrix;

public final class McEliecePublicKeyParams
        extends BoolBaseView {

    public final int codeLength;
    public final int errorCapacity;
    public final GF2Matrix parityCheckMatrix;

    public McEliecePublicKeyParams(int n, int t, GF2Matrix h)
    {
        super(false);
        this.codeLength = n;
        this.errorCapacity = t;
        // A new matrix is built from h, so this object does not keep the caller's instance;
        // getParityCheckMatrix returns this internal one.
        this.parityCheckMatrix = new GF2Matrix(h);
    }

    public final GF2Matrix getParityCheckMatrix()
    {
        return parityCheckMatrix;
    }

    public final int getCodeLength()
    {
        return codeLength;
    }

    public final int getErrorCapacity()
    {
        return errorCapacity;
    }
}
