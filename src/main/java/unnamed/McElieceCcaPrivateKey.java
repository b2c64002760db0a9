package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

public final class McElieceCcaPrivateKey implements PrivateKey {

	public final McElieceCcaKeyParams keyParams;

	public McElieceCcaPrivateKey(McElieceCcaKeyParams keyParams) {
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

			// Keys are equal when n, k, field, Goppa polynomial, p and h all match.
			result = this.keyParams.n == otherPrivKey.keyParams.n
					&& this.keyParams.k == otherPrivKey.keyParams.k
					&& this.keyParams.field.equals(otherPrivKey.keyParams.field)
					&& this.keyParams.goppaPoly.equals(otherPrivKey.keyParams.goppaPoly)
					&& this.keyParams.p.equals(otherPrivKey.keyParams.p)
					&& this.keyParams.h.equals(otherPrivKey.keyParams.h);
		}

		return result;
	}

	@Override
	public byte[] getEncoded() {
		// The encoding carries n, k, field, Goppa polynomial, p and the digest identifier, but not
		// h.
		McEliecePrivateKey mcEliecePrivateKey = new McEliecePrivateKey(this.keyParams.n,
				this.keyParams.k, this.keyParams.field, this.keyParams.goppaPoly, this.keyParams.p,
				Exceptions.digestAlgorithmId(this.keyParams.digest));


		try
		{
			KeyInfo pki = new KeyInfo(new TaggedPairSequence(PosOidConstants.posKeys), mcEliecePrivateKey, null);
			return pki.encode();
		}
		catch (IOException e) 
		{
			// Encoding failure returns null instead of throwing.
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
		// Uses the same six fields as equals, so equal keys hash alike.
		int result = this.keyParams.getN();
		result = 37 * result + this.keyParams.getK();
		result = 37 * result + this.keyParams.getField().hashCode();
		result = 37 * result + this.keyParams.getGoppaPoly().hashCode();
		result = 37 * result + this.keyParams.getP().hashCode();
		result = 37 * result + this.keyParams.getH().hashCode();
		return result;
	}
}
