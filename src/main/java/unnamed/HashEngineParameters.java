package unnamed;

import org.bouncycastle.crypto.Digest;

/**
 * Parameters of the one-time signatures (WOTS+) of an XMSS tree: digest size n, Winternitz
 * parameter w = 16 and the number of n-byte chains, length = len1 + len2.
 */
public final class HashEngineParameters {
    public final Digest hashFunction;
    public final int digestLength;
    public final int bits;
    public final int length;

    public HashEngineParameters(Digest hashFunction) {
        if (hashFunction == null) {
            throw new NullPointerException("digest == null");
        }
        this.hashFunction = hashFunction;
        this.digestLength = hashFunction.getDigestSize();
        this.bits = 16;
        // len1 chains carry the message, each log2(w) = 4 bits; len2 carry its checksum. For SHA-256
        // (n = 32): len1 = 64, len2 = 3, length = 67.
        int len1 = (8 * this.digestLength + 3) / 4;
        int len2 = (31 - Integer.numberOfLeadingZeros(len1 * (this.bits - 1))) / 4 + 1;
        this.length = len1 + len2;
    }
}
