/*
 * Wraps McEliece CCA2 private key parameters as a JCA PrivateKey, reporting the algorithm as
 * McEliece-CCA2 in PKCS#8 format. Equality and hashing both use n, k, field, Goppa polynomial, P
 * and H, so keys that compare equal also hash alike.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2PrivateKeyParameters;

public final class McElieceCcaPrivateKey implements PrivateKey {

	public final McElieceCCA2PrivateKeyParameters keyParams;

	public McElieceCcaPrivateKey(McElieceCCA2PrivateKeyParameters keyParams) {
        this.keyParams = keyParams;
    }

	@Override
	public boolean equals(Object other) {
		boolean result = false;

		if (other == null)
		{
			return false;
		}

		if (other instanceof McElieceCcaPrivateKey)
		{
			McElieceCcaPrivateKey otherPrivKey = (McElieceCcaPrivateKey) other;

			result = this.keyParams.getN() == otherPrivKey.keyParams.getN()
					&& this.keyParams.getK() == otherPrivKey.keyParams.getK()
					&& this.keyParams.getField().equals(otherPrivKey.keyParams.getField())
					&& this.keyParams.getGoppaPoly().equals(otherPrivKey.keyParams.getGoppaPoly())
					&& this.keyParams.getP().equals(otherPrivKey.keyParams.getP())
					&& this.keyParams.getH().equals(otherPrivKey.keyParams.getH());
		}

		return result;
	}

	@Override
	public byte[] getEncoded() {
		// The encoded structure carries n, k, field, Goppa polynomial, P and the digest's
		// algorithm identifier; H is not part of it.
		McEliecePrivateKey mcEliecePrivateKey = new McEliecePrivateKey(this.keyParams.getN(),
				this.keyParams.getK(), this.keyParams.getField(), this.keyParams.getGoppaPoly(), this.keyParams.getP(),
				Exceptions.digestAlgorithmId(this.keyParams.getDigest()));


		try
		{
			// Wrapped in a PKCS#8 PrivateKeyInfo under the posKeys algorithm identifier with no
			// attributes; an encoding failure yields null instead of an exception.
			PrivateKeyInfo pki = new PrivateKeyInfo(new AlgorithmIdentifier(PosOidConstants.posKeys), mcEliecePrivateKey, null);
			return pki.getEncoded();
		}
		catch (IOException e) 
		{
			return null;
		}
	}

	@Override
	public String getAlgorithm() {
		return "McEliece-CCA2";
	}


	@Override
	public String getFormat() {
		return "PKCS#8";
	}

	@Override
	public int hashCode() {
		// Folds each field in with multiplier 37, in the same order that equals compares them.
		int result = this.keyParams.getN();
		result = 37 * result + this.keyParams.getK();
		result = 37 * result + this.keyParams.getField().hashCode();
		result = 37 * result + this.keyParams.getGoppaPoly().hashCode();
		result = 37 * result + this.keyParams.getP().hashCode();
		result = 37 * result + this.keyParams.getH().hashCode();
		return result;
	}
}
