package unnamed;

import java.io.IOException;
import java.security.PublicKey;

/**
 * Both fields are transient, so default serialization does not carry them.
 */
public final class XmssPublicKey implements PublicKey {
    public transient ObjectIdentifier parameterSet;
    public transient XmssPublicKeyParams publicKey;

    public XmssPublicKey(PublicKeyInfo subjectPublicKeyInfo) throws IOException {
        super();
        // The parameter set is the tree digest algorithm id taken from the algorithm parameters.
        XmssKeyParamsInfo keyParams = XmssKeyParamsInfo.getInstance(subjectPublicKeyInfo.algorithmId.parameters);
        this.parameterSet = keyParams.treeDigest.algorithm;
        this.publicKey = (XmssPublicKeyParams) KeyDecoder.decode(subjectPublicKeyInfo);
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof XmssPublicKey)) {
            return false;
        }

        XmssPublicKey that = (XmssPublicKey) other;

        // Equal only when the parameter set id and the encoded key bytes both match.
        return !this.parameterSet.equals(that.parameterSet) || !ByteArrays.equalBytes(this.publicKey.toByteArray(), that.publicKey.toByteArray()) ? false : true;
    }

    public final byte[] getEncoded() {
        try {
            // Returns null if encoding fails.
            return Exceptions.toPublicKeyInfo(this.publicKey).encode();
        } catch (IOException e) {
            return null;
        }
    }

    public final String getAlgorithm() {
        return "XMSS";
    }

    public final String getFormat() {
        return "X.509";
    }

    public final int hashCode() {
        // Built from the same two parts as equals, so equal keys give equal hashes.
        int result = this.parameterSet.hashCode();
        return ByteArrays.hashBytes(this.publicKey.toByteArray()) * 37 + result;
    }
}
