package unnamed;

import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.jwk.KeyType;
import com.nimbusds.jose.jwk.KeyUse;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * JSON Web Key (JWK) made of a curve, a public x value and an optional
 * private value d.
 */
public final class EcJwk extends JsonKey {


	/**
	 * The set of supported curves.
	 */
	public static final Set<CurveSpec> CURVES;


	static {
		// Unmodifiable, so supporting another curve means editing this list; both constructors
		// reject any curve not in it.
		CURVES = Collections.unmodifiableSet(
			new HashSet<>(Arrays.asList(CurveSpec.FIRST, CurveSpec.SECOND, CurveSpec.THIRD, CurveSpec.FOURTH)));
	}


	/**
	 * The cryptographic curve, required.
	 */
	public final CurveSpec curve;


	/**
	 * The public x value, required.
	 */
	public final Base64UrlValue x;


	/**
	 * The decoded public x value.
	 */
	public final byte[] xb;


	/**
	 * The private value, {@code null} for a public key.
	 */
	public final Base64UrlValue d;


	/**
	 * The decoded private value, {@code null} for a public key.
	 */
	public final byte[] db;


	/**
	 * Creates a new public key.
	 */
	public EcJwk(final CurveSpec curve,
		     final Base64UrlValue x,
		     final KeyUse use,
		     final LinkedHashSet ops,
		     final Algorithm alg,
		     final String kid,
		     final URI x5u,
		     final Base64UrlValue x5t,
		     final Base64UrlValue x5t256,
		     final LinkedList x5c) {

		// Java requires super first, so the base class takes the other parameters before the curve
		// is checked.
		super(KeyType.OKP, use, ops, alg, kid, x5u, x5t, x5t256, x5c);

		// Checked apart from the set lookup so a null curve gets its own message rather than the
		// unsupported-curve one.
		if (curve == null) {
			throw new IllegalArgumentException("The curve must not be null");
		}

		if (! CURVES.contains(curve)) {
			throw new IllegalArgumentException("Unknown / unsupported curve: " + curve);
		}

		this.curve = curve;

		this.x = x;
		// Decoded once here; a null x throws NullPointerException.
		this.xb = x.decode();

		this.d = null;
		this.db = null;
	}


	/**
	 * Creates a new private key.
	 */
	public EcJwk(final CurveSpec curve,
		     final Base64UrlValue x,
		     final Base64UrlValue d,
		     final KeyUse use,
		     final LinkedHashSet ops,
		     final Algorithm alg,
		     final String kid,
		     final URI x5u,
		     final Base64UrlValue x5t,
		     final Base64UrlValue x5t256,
		     final LinkedList x5c) {

		super(KeyType.OKP, use, ops, alg, kid, x5u, x5t, x5t256, x5c);

		if (curve == null) {
			throw new IllegalArgumentException("The curve must not be null");
		}

		if (! CURVES.contains(curve)) {
			throw new IllegalArgumentException("Unknown / unsupported curve: " + curve);
		}

		this.curve = curve;

		this.x = x;
		this.xb = x.decode();

		this.d = d;
		// d must not be null here; build public keys with the other constructor.
		this.db = d.decode();
	}


	@Override
	public boolean isPrivate() {

		return d != null;
	}


	/**
	 * Returns a JSON object representation of this JSON Web Key (JWK).
	 *
	 * @return The JSON object.
	 */
	@Override
	public Map<String, Object> toJsonObject() {

		Map<String, Object> o = super.toJsonObject();

		// Append curve
		o.put("crv", curve.name);

		// Append public coordinate
		o.put("x", x.value);

		// Append private value, if given
		if (d != null) {
			// Written only when d is set, so a public key's JSON never has a "d" member.
			o.put("d", d.value);
		}

		return o;
	}


	@Override
	public int hashCode() {

		// Objects.hash accepts a null d, and Arrays.hashCode(null) gives 0, so public keys hash
		// without error.
		int hashCode = Objects.hash(super.hashCode(), curve, x, d);
		hashCode = 31 * hashCode + Arrays.hashCode(xb);
		hashCode = 31 * hashCode + Arrays.hashCode(db);

		return hashCode;
	}


	@Override
	public boolean equals(final Object object) {

		if (this == object) return true;
		if (! (object instanceof EcJwk)) return false;
		if (! super.equals(object)) return false;

		final EcJwk other = (EcJwk) object;

		// Two nulls compare equal, so two public keys are compared on the other fields only.
		return Objects.equals(curve, other.curve) &&
		       Objects.equals(x, other.x) &&
		       Arrays.equals(xb, other.xb) &&
		       Objects.equals(d, other.d) &&
		       Arrays.equals(db, other.db);
	}
}
