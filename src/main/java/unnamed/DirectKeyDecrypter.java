/*
 * Decrypts JWE content with a key the caller already holds. decrypt checks that no encrypted key
 * is present and that the IV and tag are. It then passes everything to nimbus's
 * ContentCryptoProvider, with the stored key as the content key.
 */
package unnamed;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEDecrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.ContentCryptoProvider;
import com.nimbusds.jose.jca.JWEJCAContext;
import com.nimbusds.jose.util.Base64URL;

import java.util.Set;

import javax.crypto.SecretKey;

/**
 * Decrypts content encrypted directly with an agreed (ECDH-ES) or shared (dir) key; a message that
 * carries an encrypted key is refused.
 */
public final class DirectKeyDecrypter implements JWEDecrypter {
    /**
     * Used as-is as the content encryption key, so its length must suit the header's enc method.
     */
    private final SecretKey key;
    private final JWEJCAContext jcaContext = new JWEJCAContext();

    public DirectKeyDecrypter(SecretKey key) {
        this.key = key;
    }

    @Override
    public byte[] decrypt(JWEHeader header, Base64URL encryptedKey, Base64URL iv, Base64URL cipherText,
                          Base64URL authTag, byte[] aad) throws JOSEException {
        if (encryptedKey != null) {
            throw new JOSEException("Unexpected present JWE encrypted key");
        }
        if (iv == null) {
            throw new JOSEException("Missing JWE initialization vector (IV)");
        }
        if (authTag == null) {
            throw new JOSEException("Missing JWE authentication tag");
        }
        // Null stands for the absent encrypted key. A wrong key, or an altered cipher text, IV,
        // tag or aad, fails the authentication check and ends in a JOSEException.
        return ContentCryptoProvider.decrypt(header, aad, null, iv, cipherText, authTag, key, jcaContext);
    }

    @Override
    public Set<JWEAlgorithm> supportedJWEAlgorithms() {
        // Shares the encrypter's set, so both classes report the same algorithms.
        return DirectKeyEncrypter.ALGORITHMS;
    }

    @Override
    public Set<EncryptionMethod> supportedEncryptionMethods() {
        return ContentCryptoProvider.SUPPORTED_ENCRYPTION_METHODS;
    }

    @Override
    public JWEJCAContext getJCAContext() {
        // Returns the live context, so a provider set on it applies to later decrypt calls.
        return jcaContext;
    }
}
