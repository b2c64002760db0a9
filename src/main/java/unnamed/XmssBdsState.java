/*
 * Holds XMSS key state built from a Builder. It checks that the secret seed, PRF key, public seed
 * and root each match the digest size of the parameters, and puts fresh arrays of that length in
 * place of any that are absent. It then takes, builds or leaves empty the BDS tree. toByteArray
 * writes the index and the four byte arrays in a fixed order and appends the Java-serialized tree.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class XmssBdsState extends NamedValue {
    public final XmssParameters params;

    public final long index;

    public final byte[] secretKeySeed;

    public final byte[] secretKeyPrf;

    public final byte[] publicSeed;

    public final byte[] root;

    public final BdsTree bds;

    public XmssBdsState(Builder builder) {
        super(builder.params.ots.params.digest.algorithm.getName(), true);
        this.params = builder.params;
        if (this.params != null) {
            // Each key part must be exactly digestSize bytes, and each check throws
            // IllegalArgumentException naming the field at fault.
            int digestSize = this.params.getDigestSize();
            this.index = builder.index;
            byte[] seed = builder.secretKeySeed;
            if (seed != null) {
                boolean sizeMatches = seed.length == digestSize;
                if (!sizeMatches) {
                    throw new IllegalArgumentException("size of secretKeySeed needs to be equal size of digest");
                }
                this.secretKeySeed = seed;
            } else {
                this.secretKeySeed = new byte[digestSize];
            }
            byte[] prf = builder.secretKeyPrf;
            if (prf != null) {
                boolean sizeMatches = prf.length == digestSize;
                if (!sizeMatches) {
                    throw new IllegalArgumentException("size of secretKeyPRF needs to be equal size of digest");
                }
                this.secretKeyPrf = prf;
            } else {
                this.secretKeyPrf = new byte[digestSize];
            }
            byte[] pubSeed = builder.publicSeed;
            if (pubSeed != null) {
                boolean sizeMatches = pubSeed.length == digestSize;
                if (!sizeMatches) {
                    throw new IllegalArgumentException("size of publicSeed needs to be equal size of digest");
                }
                this.publicSeed = pubSeed;
            } else {
                this.publicSeed = new byte[digestSize];
            }
            byte[] rootIn = builder.root;
            if (rootIn != null) {
                boolean sizeMatches = rootIn.length == digestSize;
                if (!sizeMatches) {
                    throw new IllegalArgumentException("size of root needs to be equal size of digest");
                }
                this.root = rootIn;
            } else {
                this.root = new byte[digestSize];
            }
            BdsTree bdsTree = builder.bds;
            if (bdsTree != null) {
                this.bds = bdsTree;
                return;
            } else if (!XmssUtils.shouldCacheTree(this.params.height, this.index) || pubSeed == null || seed == null) {
                this.bds = new BdsTree();
                return;
            } else {
                this.bds = new BdsTree(this.params, builder.index, pubSeed, seed);
                return;
            }
        }
        throw new NullPointerException("params == null");
    }

    public final byte[] toByteArray() {
        XmssParameters xmssParameters = this.params;
        int digestSize = xmssParameters.getDigestSize();
        // The index takes ceil(height/8) bytes: height 10 gives (10+7)/8 = 2 bytes, and with a
        // 32-byte digest the fixed part is 2 + 4·32 = 130 bytes.
        int indexSize = (xmssParameters.height + 7) / 8;
        byte[] out = new byte[indexSize + digestSize + digestSize + digestSize + digestSize];
        XmssUtils.copyInto(0, out, XmssUtils.toBytesBigEndian(indexSize, this.index));
        // Each field starts where the previous one ends: index, secret seed, PRF key, public seed,
        // root.
        int seedOffset = indexSize + 0;
        XmssUtils.copyInto(seedOffset, out, this.secretKeySeed);
        int prfOffset = seedOffset + digestSize;
        XmssUtils.copyInto(prfOffset, out, this.secretKeyPrf);
        int publicSeedOffset = prfOffset + digestSize;
        XmssUtils.copyInto(publicSeedOffset, out, this.publicSeed);
        XmssUtils.copyInto(publicSeedOffset + digestSize, out, this.root);
        // The tree is appended through Java object serialization, so its byte form follows
        // BdsTree's serialized fields; an IOException is rethrown as IllegalStateException.
        try {
            BdsTree bdsState = this.bds;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(bdsState);
            oos.flush();
            return ArrayUtils.concatBytes(out, baos.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("error serializing bds state: " + e.getMessage(), e);
        }
    }

    /**
     * Collects optional inputs: params is fixed at construction, index starts at 0, and the other
     * fields stay null until set, which the state constructor treats as absent.
     */
    public static final class Builder {
        public final XmssParameters params;

        public long index;

        public byte[] secretKeySeed;

        public byte[] secretKeyPrf;

        public byte[] publicSeed;

        public byte[] root;

        /**
         * When set, this tree is used as it is and no tree is built.
         */
        public BdsTree bds;

        public Builder(XmssParameters xmssParameters) {
            index = 0;
            secretKeySeed = null;
            secretKeyPrf = null;
            publicSeed = null;
            root = null;
            bds = null;
            params = xmssParameters;
        }
    }
}
