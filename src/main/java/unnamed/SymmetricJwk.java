/*
 * JWK for a symmetric key. The key type is fixed to KeyType.OCT and the shared metadata is passed
 * to JsonKey. The key value is added to the JSON map under "k". isPrivate reports true for every
 * instance, and equality and hashing combine the base fields with the key value.
 */
package unnamed;

import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.jwk.KeyType;
import com.nimbusds.jose.jwk.KeyUse;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

/**
 * The Jwk implementation representing symmetric keys.
 * <p>
 * 对称算法密钥对应的Jwk
 */
public final class SymmetricJwk extends JsonKey {

    public final Base64UrlValue keyValue;

    public SymmetricJwk(Base64UrlValue keyValue, KeyUse keyUse, LinkedHashSet keyOperations, Algorithm algorithm, String keyIdentifier,
                 URI x509Url, Base64UrlValue x509Thumbprint, Base64UrlValue x509ThumbprintSha256, LinkedList x509Chain) {
        // Callers cannot choose the key type; it is set to OCT here.
        super(KeyType.OCT, keyUse, keyOperations, algorithm, keyIdentifier, x509Url, x509Thumbprint, x509ThumbprintSha256, x509Chain);
        this.keyValue = keyValue;
    }

    @Override
    public Map<String, Object> toJsonObject() {
        // The base map comes first so "k" is added alongside the shared fields.
        var json = super.toJsonObject();
        json.put("k", keyValue.value);
        return json;
    }

    @Override
    public boolean isPrivate() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SymmetricJwk that)) {
            return false;
        }
        // Both objects are known to be SymmetricJwk here, so the base comparison covers the shared
        // fields and only keyValue is left.
        if (!super.equals(o)) {
            return false;
        }
        return Objects.equals(keyValue, that.keyValue);
    }

    @Override
    public int hashCode() {
        // Mixing the base hash with keyValue keeps the hash consistent with equals.
        return Objects.hash(super.hashCode(), keyValue);
    }
}
