package unnamed;

import com.nimbusds.jose.JWEAlgorithm;

/**
 * A JWE key management algorithm ("alg" of a JWE header).
 */
public final class KeyAgreementAlgorithm extends JoseAlgorithm {
    /**
     * Elliptic Curve Diffie-Hellman Ephemeral Static key agreement, the agreed key used directly.
     */
    public static final KeyAgreementAlgorithm ECDH_ES = new KeyAgreementAlgorithm(JWEAlgorithm.ECDH_ES.getName());

    public KeyAgreementAlgorithm(String name) {
        super(name);
    }

    public JWEAlgorithm toJweAlgorithm() {
        return JWEAlgorithm.parse(name);
    }
}
