package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

/**
 * Private key reported as "XMSSMT" in PKCS#8 format. Its fields are transient, so default Java
 * serialization does not carry them.
 */
public final class XmssMtPrivateKey implements PrivateKey {
    public transient KeyEncoding encodingVersion;
    public transient ObjectIdentifier oid;
    public transient XmssBdsState keyParams;

    public XmssMtPrivateKey(KeyInfo keyInfo) throws IOException {
        this.encodingVersion = keyInfo.keyEncoding;
        // The oid comes from the digest algorithm inside the key's algorithm parameters.
        this.oid = KeyDerivationParams.getInstance(keyInfo.algorithm.parameters).digest.algorithm;
        this.keyParams = (XmssBdsState) KeyConverter.convert(keyInfo);
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }

        if((other instanceof XmssMtPrivateKey)) {
            // Keys are equal only when oid matches and keyParams serialize to identical bytes;
            // encodingVersion is not compared.
            return this.oid.equals(((XmssMtPrivateKey)other).oid) ? ArrayUtils.equalBytes(this.keyParams.toByteArray(), ((XmssMtPrivateKey)other).keyParams.toByteArray()) : false;
        }

        return false;
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return BaseOctets.toKeyInfo(this.keyParams, this.encodingVersion).getEncoded();
        }
        catch(IOException e) {
            // An encoding failure returns null instead of throwing.
            return null;
        }
    }

    @Override
    public final String getAlgorithm() {
        return "XMSSMT";
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        // Uses the same two inputs as equals, so equal keys hash alike.
        return ArrayUtils.hashBytes(this.keyParams.toByteArray()) * 37 + this.oid.hashCode();
    }
}
