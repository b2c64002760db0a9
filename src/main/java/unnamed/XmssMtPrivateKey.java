/*
 * Wraps an XMSS^MT private key built from a PKCS#8 PrivateKeyInfo. The constructor keeps the
 * info's attributes, an OID taken from the algorithm parameters, and the decoded key parameters.
 * getEncoded rebuilds the encoding from the parameters and attributes, while equals and hashCode
 * both use the OID and the serialized key parameters.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTPrivateKeyParameters;

public final class XmssMtPrivateKey implements PrivateKey {
    /**
     * All three fields are transient, so default Java serialization skips them.
     */
    public transient ASN1Set encodingVersion;
    public transient ASN1ObjectIdentifier oid;
    public transient XMSSMTPrivateKeyParameters keyParams;

    public XmssMtPrivateKey(PrivateKeyInfo keyInfo) throws IOException {
        this.encodingVersion = keyInfo.getAttributes();
        // The OID comes from the prf field of the parsed algorithm parameters, not from the
        // algorithm identifier itself.
        this.oid = KeyDerivationParams.getInstance(keyInfo.getPrivateKeyAlgorithm().getParameters()).prf.getAlgorithm();
        this.keyParams = (XMSSMTPrivateKeyParameters) PrivateKeyFactory.createKey(keyInfo);
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }

        if((other instanceof XmssMtPrivateKey)) {
            // Equal only when the OIDs match and the serialized key parameters match byte for
            // byte.
            return this.oid.equals(((XmssMtPrivateKey)other).oid) ? ArrayUtils.equalBytes(this.keyParams.toByteArray(), ((XmssMtPrivateKey)other).keyParams.toByteArray()) : false;
        }

        return false;
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(this.keyParams, this.encodingVersion).getEncoded();
        }
        catch(IOException e) {
            // An encoding failure yields null rather than an exception.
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
        // Built from the same two parts that equals compares, so equal keys always get equal
        // hashes.
        return ArrayUtils.hashBytes(this.keyParams.toByteArray()) * 37 + this.oid.hashCode();
    }
}
