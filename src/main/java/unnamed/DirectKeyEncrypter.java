/*
 * Encrypts JWE content directly with a held key for the dir and ECDH-ES algorithms, leaving the
 * encrypted key part empty. The algorithm set defined here is also the one DirectKeyDecrypter
 * reports.
 */
package unnamed;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWECryptoParts;
import com.nimbusds.jose.JWEEncrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.ContentCryptoProvider;
import com.nimbusds.jose.jca.JWEJCAContext;

import java.util.Set;

import javax.crypto.SecretKey;

/**
 * Encrypts the content directly with a key the caller already agreed (ECDH-ES) or shared (dir): no
 * encrypted key is sent. The AES work is nimbus's ContentCryptoProvider.
 */
public final class DirectKeyEncrypter implements JWEEncrypter {
    /**
     * Set.of gives an immutable set, so neither class can change what the other reports.
     */
    static final Set<JWEAlgorithm> ALGORITHMS = Set.of(JWEAlgorithm.DIR, JWEAlgorithm.ECDH_ES);

    private final SecretKey key;
    private final JWEJCAContext jcaContext = new JWEJCAContext();

    public DirectKeyEncrypter(SecretKey key) {
        this.key = key;
    }

    @Override
    public JWECryptoParts encrypt(JWEHeader header, byte[] clearText, byte[] aad) throws JOSEException {
        // Null is passed for the encrypted key, so the returned parts carry none.
        // ContentCryptoProvider creates the IV and authentication tag and covers aad in the tag;
        // the key's length must suit the header's enc.
        return ContentCryptoProvider.encrypt(header, clearText, aad, key, null, jcaContext);
    }

    @Override
    public Set<JWEAlgorithm> supportedJWEAlgorithms() {
        return ALGORITHMS;
    }

    @Override
    public Set<EncryptionMethod> supportedEncryptionMethods() {
        return ContentCryptoProvider.SUPPORTED_ENCRYPTION_METHODS;
    }

    @Override
    public JWEJCAContext getJCAContext() {
        // The live context; settings made on it apply to later encrypt calls.
        return jcaContext;
    }
}
