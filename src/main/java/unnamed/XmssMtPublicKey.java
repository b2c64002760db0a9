/*
 * Wraps an XMSS^MT public key, parsed from a SubjectPublicKeyInfo, as a java.security.PublicKey.
 * The constructor keeps an algorithm identifier read from the key's algorithm parameters together
 * with the decoded key parameters. Equality and hashing both use these two values, comparing the
 * serialized key bytes rather than the objects. getEncoded rebuilds an X.509 SubjectPublicKeyInfo
 * from the key parameters.
 */
package unnamed;

import java.io.IOException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTPublicKeyParameters;

public final class XmssMtPublicKey implements PublicKey {
    public transient ASN1ObjectIdentifier params;
    public transient XMSSMTPublicKeyParameters keyData;

    public XmssMtPublicKey(SubjectPublicKeyInfo keyInfo) throws IOException {
        this.params = KeyDerivationParams.getInstance(keyInfo.getAlgorithm().getParameters()).prf.getAlgorithm();
        this.keyData = (XMSSMTPublicKeyParameters) PublicKeyFactory.createKey(keyInfo);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XmssMtPublicKey)) {
            return false;
        }
        XmssMtPublicKey other = (XmssMtPublicKey) o;
        // The identifiers are compared first; the key bytes are serialized and compared only when
        // they match.
        if (this.params.equals(other.params)) {
            return ArrayUtils.equalBytes(this.keyData.toByteArray(), other.keyData.toByteArray());
        }
        return false;
    }

    @Override
    public final byte[] getEncoded() {
        try {
            SubjectPublicKeyInfo keySpec = Exceptions.createSubjectPublicKeyInfo(this.keyData);
            return keySpec.getEncoded();
        } catch (IOException e) {
            // An encoding failure is reported as null rather than as an exception.
            return null;
        }
    }

    @Override
    public final String getAlgorithm() {
        return "XMSSMT";
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        int result = this.params.hashCode();
        // Built from the same two values as equals, so keys that are equal always hash alike.
        return ArrayUtils.hashBytes(this.keyData.toByteArray()) * 37 + result;
    }
}
