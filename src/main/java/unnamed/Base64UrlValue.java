package unnamed;

import com.nimbusds.jose.util.Base64URL;

/**
 * A base64url-encoded value of the JOSE classes (nimbus's Base64URL), with its text also readable as
 * the field {@code value}.
 */
public class Base64UrlValue extends Base64URL {
    public final String value;

    public Base64UrlValue(String value) {
        super(value);
        this.value = value;
    }

    /**
     * A null input gives null.
     */
    public static Base64UrlValue of(Base64URL encoded) {
        return encoded == null ? null : new Base64UrlValue(encoded.toString());
    }
}
