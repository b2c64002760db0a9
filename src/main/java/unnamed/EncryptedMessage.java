package unnamed;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;

import java.text.ParseException;

/**
 * JSON Web Encryption (JWE) object in compact form: header, encrypted key, IV, cipher text and
 * authentication tag. Kept as nimbus's JWEObject; the clear payload is readable after decrypt.
 */
public final class EncryptedMessage {
    public final EncryptionHeader header;
    public TextOrBytes payload;
    private final JWEObject jwe;

    public EncryptedMessage(EncryptionHeader header, TextOrBytes payload) {
        this.header = header;
        this.payload = payload;
        this.jwe = new JWEObject(header.jweHeader, payload.text != null ? new Payload(payload.text) : new Payload(payload.bytes));
    }

    private EncryptedMessage(JWEObject jwe) {
        this.header = new EncryptionHeader(jwe.getHeader());
        this.jwe = jwe;
    }

    public static EncryptedMessage parse(String compact) throws ParseException {
        return new EncryptedMessage(JWEObject.parse(compact));
    }

    public void encrypt(DirectKeyEncrypter encrypter) throws JOSEException {
        jwe.encrypt(encrypter);
    }

    public void decrypt(DirectKeyDecrypter decrypter) throws JOSEException {
        jwe.decrypt(decrypter);
        payload = new TextOrBytes(jwe.getPayload().toBytes());
    }

    /**
     * The compact form; the message must be encrypted first.
     */
    public String serialize() {
        return jwe.serialize();
    }
}
