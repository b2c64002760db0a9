package unnamed;

import com.nimbusds.jose.EncryptionMethod;

/**
 * A JWE content encryption method ("enc" of a JWE header).
 */
public final class ContentEncryption {
    /**
     * AES in Galois/Counter Mode with a 256-bit key: the 32-byte key agreed on P-256 fits it.
     */
    public static final ContentEncryption DEFAULT = new ContentEncryption(EncryptionMethod.A256GCM.getName());

    public final String name;

    public ContentEncryption(String name) {
        this.name = name;
    }

    public EncryptionMethod toEncryptionMethod() {
        return EncryptionMethod.parse(name);
    }
}
