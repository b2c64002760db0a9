package unnamed;

import com.nimbusds.jose.CompressionAlgorithm;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.util.Base64;

import java.net.URI;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON Web Encryption (JWE) header, kept as nimbus's JWEHeader. The ephemeral public key ("epk") is
 * also readable as a JsonKey.
 */
public final class EncryptionHeader {
    public final JsonKey ephemeralKey;
    final JWEHeader jweHeader;

    /**
     * The parameters in the order of the JWE header members: alg, enc, typ, cty, crit, jku, jwk, x5u,
     * x5t, x5t#S256, x5c, kid, epk, zip, apu, apv, p2s, p2c, iv, tag, the custom parameters and the
     * parsed base64url form.
     */
    public EncryptionHeader(JoseAlgorithm algorithm, ContentEncryption encryption, JOSEObjectType type,
                            String contentType, Set<String> critical, URI jwkUrl, JsonKey jwk, URI x509Url,
                            Base64UrlValue x509Thumbprint, Base64UrlValue x509Sha256Thumbprint,
                            List<Base64> x509Chain, String keyId, JsonKey ephemeralKey,
                            CompressionAlgorithm compression, Base64UrlValue agreementPartyU,
                            Base64UrlValue agreementPartyV, Base64UrlValue pbes2Salt, int pbes2Count,
                            Base64UrlValue iv, Base64UrlValue authTag, Map<String, Object> customParams,
                            Base64UrlValue parsedBase64Url) throws ParseException {
        this.jweHeader = new JWEHeader(JWEAlgorithm.parse(algorithm.name), encryption.toEncryptionMethod(), type,
                contentType, critical, jwkUrl, jwk != null ? jwk.toJwk() : null, x509Url, x509Thumbprint,
                x509Sha256Thumbprint, x509Chain, keyId, ephemeralKey != null ? ephemeralKey.toJwk() : null,
                compression, agreementPartyU, agreementPartyV, pbes2Salt, pbes2Count, iv, authTag, null, customParams,
                parsedBase64Url);
        this.ephemeralKey = ephemeralKey;
    }

    EncryptionHeader(JWEHeader jweHeader) {
        this.jweHeader = jweHeader;
        JWK epk = jweHeader.getEphemeralPublicKey();
        // Only EC ephemeral keys are used
        this.ephemeralKey = epk instanceof ECKey ? EcJsonKey.from((ECKey) epk) : null;
    }

    @Override
    public String toString() {
        return jweHeader.toString();
    }
}
