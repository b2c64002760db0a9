/*
 * Holds the members that every JSON Web Key shares and turns them into a JSON object, a JSON
 * string or a nimbus JWK. toJsonObject builds an ordered map of the non-null members.
 * toJsonString, toString and toJwk all start from that map, so an override of it reaches all
 * three. equals and hashCode use the same nine members.
 */
package unnamed;

import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.KeyOperation;
import com.nimbusds.jose.jwk.KeyType;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.JSONObjectUtils;

import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * JSON Web Key (JWK): the members common to every key type. The JSON form is parsed and checked by
 * nimbus's JWK.
 */
public abstract class JsonKey {
    public final KeyType keyType;
    public final KeyUse use;
    public final Set<KeyOperation> ops;
    public final Algorithm alg;
    public final String kid;
    public final URI x5u;
    public final Base64UrlValue x5t;
    public final Base64UrlValue x5t256;
    public final List<Base64> x5c;

    protected JsonKey(KeyType keyType, KeyUse use, Set<KeyOperation> ops, Algorithm alg, String kid, URI x5u,
                      Base64UrlValue x5t, Base64UrlValue x5t256, List<Base64> x5c) {
        // kty is the only required member. Every other argument may be null and is then left out
        // of the JSON.
        if (keyType == null) {
            throw new IllegalArgumentException("The key type \"kty\" parameter must not be null");
        }
        this.keyType = keyType;
        this.use = use;
        this.ops = ops;
        this.alg = alg;
        this.kid = kid;
        this.x5u = x5u;
        this.x5t = x5t;
        this.x5t256 = x5t256;
        this.x5c = x5c;
    }

    public abstract boolean isPrivate();

    public Map<String, Object> toJsonObject() {
        // LinkedHashMap keeps insertion order, so the keys come out as kty, use, key_ops, alg,
        // kid, x5u, x5t, x5t#S256, x5c.
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("kty", keyType.getValue());
        if (use != null) {
            o.put("use", use.identifier());
        }
        if (ops != null) {
            // Each operation is written as its identifier, in the order the set iterates.
            List<String> names = new ArrayList<>();
            for (KeyOperation op : ops) {
                names.add(op.identifier());
            }
            o.put("key_ops", names);
        }
        if (alg != null) {
            o.put("alg", alg.getName());
        }
        if (kid != null) {
            o.put("kid", kid);
        }
        if (x5u != null) {
            o.put("x5u", x5u.toString());
        }
        if (x5t != null) {
            o.put("x5t", x5t.toString());
        }
        if (x5t256 != null) {
            o.put("x5t#S256", x5t256.toString());
        }
        if (x5c != null) {
            // Each certificate in the chain is written as its Base64 text, keeping the list order.
            List<String> chain = new ArrayList<>();
            for (Base64 cert : x5c) {
                chain.add(cert.toString());
            }
            o.put("x5c", chain);
        }
        return o;
    }

    public String toJsonString() {
        return JSONObjectUtils.toJSONString(toJsonObject());
    }

    /**
     * The same key as nimbus's JWK, for the JOSE objects built on it.
     */
    public JWK toJwk() throws ParseException {
        // JWK.parse reads and checks the map built above and throws ParseException when nimbus
        // rejects it.
        return JWK.parse(toJsonObject());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // This method compares only the shared members, so two JsonKey objects of different
        // subclasses with the same members count as equal here.
        if (!(object instanceof JsonKey)) return false;
        JsonKey other = (JsonKey) object;
        return Objects.equals(keyType, other.keyType) && Objects.equals(use, other.use)
                && Objects.equals(ops, other.ops) && Objects.equals(alg, other.alg)
                && Objects.equals(kid, other.kid) && Objects.equals(x5u, other.x5u)
                && Objects.equals(x5t, other.x5t) && Objects.equals(x5t256, other.x5t256)
                && Objects.equals(x5c, other.x5c);
    }

    @Override
    public int hashCode() {
        // Hashes the same members that equals compares, so equal keys get equal hashes.
        return Objects.hash(keyType, use, ops, alg, kid, x5u, x5t, x5t256, x5c);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
