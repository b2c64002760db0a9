/*
 * Holds four address fields fixed at construction and serializes them into a 32-byte array.
 * Subclasses supply a Builder subtype, whose self() returns that subtype so that withType,
 * withLayer and withTree can be chained. otsIndex is required by the Builder constructor, while
 * layer, tree and type default to 0.
 */
package unnamed;

public abstract class SerializableParams {
    /* Address structure (an abstraction layer separating WOTS+ and XMSS): 256bit */
    public final long tree;    // 8byte integer
    public final int layer;    // 4byte integer
    public final int otsIndex; // 4byte integer
    public final int type;     // 4byte integer

    public SerializableParams(Builder<?> builder) {
        super();
        this.layer = builder.layer;
        this.tree = builder.tree;
        this.otsIndex = builder.otsIndex;
        this.type = builder.type;
    }

    /**
     * Fields are written at offsets 0 (layer), 4 (tree), 12 (otsIndex) and 28 (type); every byte
     * not written keeps the zero Java gives a new array.
     */
    public byte[] toBytes() {
        final byte[] coreResult = new byte[32];

        ReactiveSource.writeIntBigEndian(this.layer, 0, coreResult);
        ReactiveSource.writeLongBigEndian(coreResult, 4, this.tree);
        ReactiveSource.writeIntBigEndian(this.otsIndex, 12, coreResult);
        ReactiveSource.writeIntBigEndian(this.type, 28, coreResult);

        return coreResult;
    }

    public static abstract class Builder<T extends Builder<T>> {
        public final int otsIndex; // 4byte integer
        public int layer = 0; // 4byte integer
        public long tree = 0; // 8byte integer
        public int type = 0; // 4byte integer

        public Builder(int otsIndex) {
            this.otsIndex = otsIndex;
        }

        /**
         * Each setter returns self() so that calls chain on the subclass type, not on Builder.
         */
        public final T withType(int type) {
            this.type = type;
            return self();
        }

        public final T withLayer(int layer) {
            this.layer = layer;
            return self();
        }

        public final T withTree(long tree) {
            this.tree = tree;
            return self();
        }

        /**
         * Subclasses return this, typed as their own Builder subtype.
         */
        public abstract T self();
    }
}
