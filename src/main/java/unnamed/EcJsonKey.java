/*
 * The constructor rejects a null curve, then builds a nimbus key from the same arguments, so no
 * instance exists for a point nimbus rejects. The wrapper keeps curve, x and y for its own JSON
 * output and equality, while toJwk and toEcPublicKey hand the work to the held key. parse and from
 * run through nimbus first and copy its public members back into a new instance.
 */
package unnamed;

import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.KeyOperation;
import com.nimbusds.jose.jwk.KeyType;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.util.Base64;

import java.math.BigInteger;
import java.net.URI;
import java.security.KeyStore;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Public Elliptic Curve JSON Web Key: a curve and the point's x and y coordinates. Kept as nimbus's
 * ECKey, which checks that the point lies on the curve and makes the Java key.
 */
public final class EcJsonKey extends JsonKey {
    public final CurveSpec curve;
    public final Base64UrlValue x;
    public final Base64UrlValue y;
    private final ECKey key;

    public EcJsonKey(CurveSpec curve, Base64UrlValue x, Base64UrlValue y, KeyUse use, Set<KeyOperation> ops,
                     Algorithm alg, String kid, URI x5u, Base64UrlValue x5t, Base64UrlValue x5t256,
                     List<Base64> x5c) {
        super(KeyType.EC, use, ops, alg, kid, x5u, x5t, x5t256, x5c);
        // Checked before curve.toCurve() is called below, so a null curve fails with this message
        // rather than a NullPointerException.
        if (curve == null) {
            throw new IllegalArgumentException("The curve must not be null");
        }
        this.curve = curve;
        this.x = x;
        this.y = y;
        // Throws IllegalArgumentException for a point that is not on the curve
        this.key = new ECKey(curve.toCurve(), x, y, use, ops, alg, kid, x5u, x5t, x5t256, x5c, (KeyStore) null);
    }

    /**
     * The coordinate as unsigned big-endian bytes padded to the field size, base64url-encoded.
     */
    public static Base64UrlValue encodeCoordinate(int fieldSize, BigInteger coordinate) {
        // For a 256-bit field the coordinate fills 32 bytes, which encode to 43 base64url
        // characters.
        return Base64UrlValue.of(ECKey.encodeCoordinate(fieldSize, coordinate));
    }

    public static EcJsonKey parse(Map<String, Object> json) throws ParseException {
        return from(ECKey.parse(json));
    }

    /**
     * The public part of a nimbus EC key.
     */
    public static EcJsonKey from(ECKey ecKey) {
        // Only public members are copied, so a private part of the nimbus key is dropped; the
        // curve is rebuilt from its name.
        return new EcJsonKey(new CurveSpec(ecKey.getCurve().getName()), Base64UrlValue.of(ecKey.getX()),
                Base64UrlValue.of(ecKey.getY()), ecKey.getKeyUse(), ecKey.getKeyOperations(), ecKey.getAlgorithm(),
                ecKey.getKeyID(), ecKey.getX509CertURL(), Base64UrlValue.of(ecKey.getX509CertThumbprint()),
                Base64UrlValue.of(ecKey.getX509CertSHA256Thumbprint()), ecKey.getX509CertChain());
    }

    public ECPublicKey toEcPublicKey() throws JOSEException {
        return key.toECPublicKey();
    }

    @Override
    public JWK toJwk() {
        return key;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public Map<String, Object> toJsonObject() {
        // crv holds the curve name and x, y the encoded coordinate strings, added to the members
        // the base class writes.
        Map<String, Object> o = super.toJsonObject();
        o.put("crv", curve.name);
        o.put("x", x.value);
        o.put("y", y.value);
        return o;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof EcJsonKey)) return false;
        // The base class compares the shared members; curve and coordinates are then compared
        // here, matching the fields hashCode uses.
        if (!super.equals(object)) return false;
        EcJsonKey other = (EcJsonKey) object;
        return curve.equals(other.curve) && Objects.equals(x, other.x) && Objects.equals(y, other.y);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), curve, x, y);
    }
}
