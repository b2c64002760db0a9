/*
 * XMSS public key built from an X.509 SubjectPublicKeyInfo: the tree digest OID and the decoded
 * key parameters are kept. Equality and hashing both use the OID plus the key's byte form, so
 * equal keys hash equally. getEncoded re-encodes the key and gives null if that fails.
 */
package unnamed;

import java.io.IOException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.asn1.XMSSKeyParams;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.xmss.XMSSPublicKeyParameters;

public final class XmssPublicKey implements PublicKey {
    public transient ASN1ObjectIdentifier parameterSet;
    public transient XMSSPublicKeyParameters publicKey;

    public XmssPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        super();
        XMSSKeyParams keyParams = XMSSKeyParams.getInstance(subjectPublicKeyInfo.getAlgorithm().getParameters());
        // The OID of the tree digest named in the algorithm parameters, used as part of the key's
        // identity.
        this.parameterSet = keyParams.getTreeDigest().getAlgorithm();
        this.publicKey = (XMSSPublicKeyParameters) PublicKeyFactory.createKey(subjectPublicKeyInfo);
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof XmssPublicKey)) {
            return false;
        }

        XmssPublicKey that = (XmssPublicKey) other;

        // Equal only when both the digest OID and the key bytes match.
        return !this.parameterSet.equals(that.parameterSet) || !ArrayUtils.equalBytes(this.publicKey.toByteArray(), that.publicKey.toByteArray()) ? false : true;
    }

    public final byte[] getEncoded() {
        try {
            return Exceptions.createSubjectPublicKeyInfo(this.publicKey).getEncoded();
        } catch (IOException e) {
            // An encoding failure is reported as null rather than thrown.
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
        int result = this.parameterSet.hashCode();
        // Combines the same two parts used by equals: hash of the key bytes times 37, plus the OID
        // hash.
        return ArrayUtils.hashBytes(this.publicKey.toByteArray()) * 37 + result;
    }
}
