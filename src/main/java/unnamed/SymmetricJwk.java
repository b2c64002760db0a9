package unnamed;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Objects;

/**
 * The Jwk implementation representing symmetric keys.
 * <p>
 * 对称算法密钥对应的Jwk
 */
public final class SymmetricJwk extends JsonWebKey {

    public final Base64UrlText keyValue;

    public SymmetricJwk(Base64UrlText keyValue, JwkUse keyUse, LinkedHashSet keyOperations, JwkAlgorithm algorithm, String keyIdentifier,
                 URI x509Url, Base64UrlText x509Thumbprint, Base64UrlText x509ThumbprintSha256, LinkedList x509Chain) {
        // The key type is always OCT for this class.
        super(JwkType.OCT, keyUse, keyOperations, algorithm, keyIdentifier, x509Url, x509Thumbprint, x509ThumbprintSha256, x509Chain);
        this.keyValue = keyValue;
    }

    @Override
    public JsonObject2 toJsonObject() {
        var json = super.toJsonObject();
        // The key value is added under member k on top of the common members.
        json.put("k", keyValue.encoded);
        return json;
    }

    @Override
    public boolean isPrivate() {
        // Always true, since the JSON output always carries the key value itself.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equal only to another SymmetricJwk with equal common members and an equal key value.
        // hashCode combines the same parts.
        if (!(o instanceof SymmetricJwk that)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        return Objects.equals(keyValue, that.keyValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), keyValue);
    }
}
