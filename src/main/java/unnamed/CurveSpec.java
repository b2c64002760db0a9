/*
 * Wraps a JOSE curve name as a value object: the constructor rejects null, equality and hashing go
 * by the name alone, and toCurve hands the name to nimbus's Curve.parse on each call. The other
 * constants carry the Ed25519, Ed448, X25519 and X448 names.
 */
package unnamed;

import com.nimbusds.jose.jwk.Curve;

/**
 * A named cryptographic curve of the JOSE keys, by its JOSE name (nimbus's Curve).
 */
public final class CurveSpec {
    /**
     * The curve of the app-to-app keys: P-256.
     */
    public static final CurveSpec DEFAULT_CURVE = new CurveSpec(Curve.P_256.getName());
    public static final CurveSpec FIRST = new CurveSpec(Curve.Ed25519.getName());
    public static final CurveSpec SECOND = new CurveSpec(Curve.Ed448.getName());
    public static final CurveSpec THIRD = new CurveSpec(Curve.X25519.getName());
    public static final CurveSpec FOURTH = new CurveSpec(Curve.X448.getName());

    public final String name;

    public CurveSpec(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The cryptographic curve name must not be null");
        }
        this.name = name;
    }

    public Curve toCurve() {
        return Curve.parse(name);
    }

    @Override
    public boolean equals(Object other) {
        // Names are compared exactly, case included, so "p-256" and "P-256" are different specs.
        return other instanceof CurveSpec && name.equals(((CurveSpec) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
