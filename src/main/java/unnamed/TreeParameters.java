/*
 * Holds the parameters for a hash tree of the given height: a hash engine wrapping the digest, the
 * total height, a subtree height and a parameter set looked up from the digest's properties.
 * Heights below 2 are rejected before anything else is built.
 */
package unnamed;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.pqc.crypto.xmss.DefaultXMSSOid;

public final class TreeParameters {
    public final HashEngine hashEngine;
    public final DefaultXMSSOid parameterSet;
    public final int treeHeight;
    public final int subtreeHeight;

    public TreeParameters(int height, Digest hashFunction) {
        // Validate tree height 
        if (height < 2) {
            throw new IllegalArgumentException("height must be >= 2");
        }

        this.hashEngine = new HashEngine(new HashEngineParameters(hashFunction));
        this.treeHeight = height;
        
        // Calculate subtree height based on tree height
        int subtreeHeight = 2;
        while (subtreeHeight <= treeHeight) {
            if (((treeHeight - subtreeHeight) % 2) == 0) {
                break;
            } else {
                subtreeHeight++;
            }
        }
        
        this.subtreeHeight = subtreeHeight;

        if (subtreeHeight > treeHeight) {
            throw new IllegalStateException("should never happen...");
        }
        
        // Get algorithm name and retrieve parameter set
        String algorithm = hashEngine.parameters.hashFunction.getAlgorithmName();
        int digestLength = getDigestLength();
        
        int length = hashEngine.parameters.length;
        int bits = hashEngine.parameters.bits;

        if (algorithm == null) {
            throw new NullPointerException("algorithmName == null");
        }
        
        // The lookup key combines the algorithm name, digest length, bits, length and total
        // height.
        this.parameterSet = DefaultXMSSOid.lookup(algorithm, digestLength, bits, length, height);
    }

    public final int getDigestLength() {
        return hashEngine.parameters.digestLength;
    }
}
